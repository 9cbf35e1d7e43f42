/*
 * Holds typed references to the views of the fragment_sign_up layout and the SignUpFragmentVM
 * variable it binds, plus static helpers that inflate or bind that layout. A subclass supplies
 * setViewModel and passes the views it has located to the protected constructor, which stores them
 * in public final fields. Every inflate and bind overload ends in DataBindingUtil with
 * R.layout.fragment_sign_up. The overloads without a component use DataBindingUtil's default
 * component.
 */
package au.com.evvafen.sports.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM;

import com.renvolia.framework.view.AimTextView;

public abstract class FragmentSignUpBinding extends android.databinding.ViewDataBinding {

    /**
     * Set by the subclass's setViewModel and returned by getViewModel. It stays null until a view
     * model is set.
     */
    @Bindable
    protected SignUpFragmentVM mViewModel;

    @NonNull
    public final ImageButton btnClose;
    @NonNull
    public final AimTextView btnSignInEmail;
    @NonNull
    public final AimTextView btnSignInFacebook;
    @NonNull
    public final AimTextView btnSignInGoogle;
    @NonNull
    public final LinearLayout btnWrap;
    @NonNull
    public final ImageView imgSignInEmail;
    @NonNull
    public final ImageView imgSignInFacebook;
    @NonNull
    public final ImageView imgSignInGoogle;
    @NonNull
    public final LinearLayout lytPrivacy;
    @NonNull
    public final RelativeLayout lytSignInEmail;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final AimTextView txtSignUpTitle;
    @NonNull
    public final AimTextView txtVwAlreadyHaveAccount;
    @NonNull
    public final AimTextView txtVwPrivacyPolicy;
    @NonNull
    public final AimTextView txtVwSkip;
    @NonNull
    public final AimTextView txtVwTerms;

    /**
     * _localFieldCount goes to the base class as the number of observed field slots. The views
     * must arrive in this parameter order, matching the casts the subclass makes from its bindings
     * array.
     */
    protected FragmentSignUpBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageButton btnClose, AimTextView btnSignInEmail, AimTextView btnSignInFacebook,
        AimTextView btnSignInGoogle, LinearLayout btnWrap, ImageView imgSignInEmail,
        ImageView imgSignInFacebook, ImageView imgSignInGoogle, LinearLayout lytPrivacy,
        RelativeLayout lytSignInEmail, Toolbar toolbar, AimTextView txtSignUpTitle,
        AimTextView txtVwAlreadyHaveAccount, AimTextView txtVwPrivacyPolicy,
        AimTextView txtVwSkip, AimTextView txtVwTerms) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnSignInEmail = btnSignInEmail;
        this.btnSignInFacebook = btnSignInFacebook;
        this.btnSignInGoogle = btnSignInGoogle;
        this.btnWrap = btnWrap;
        this.imgSignInEmail = imgSignInEmail;
        this.imgSignInFacebook = imgSignInFacebook;
        this.imgSignInGoogle = imgSignInGoogle;
        this.lytPrivacy = lytPrivacy;
        this.lytSignInEmail = lytSignInEmail;
        this.toolbar = toolbar;
        this.txtSignUpTitle = txtSignUpTitle;
        this.txtVwAlreadyHaveAccount = txtVwAlreadyHaveAccount;
        this.txtVwPrivacyPolicy = txtVwPrivacyPolicy;
        this.txtVwSkip = txtVwSkip;
        this.txtVwTerms = txtVwTerms;
    }

    public abstract void setViewModel(@Nullable SignUpFragmentVM viewModel);

    @Nullable
    public SignUpFragmentVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, using the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentSignUpBinding)android.databinding.DataBindingUtil.<FragmentSignUpBinding>inflate(inflater, R.layout.fragment_sign_up, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // to a container itself.
        return (FragmentSignUpBinding)android.databinding.DataBindingUtil.<FragmentSignUpBinding>inflate(inflater, R.layout.fragment_sign_up, null, false, bindingComponent);
    }
    public static FragmentSignUpBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSignUpBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Wraps an already inflated view. The cast to FragmentSignUpBinding assumes the view came
        // from fragment_sign_up.
        return (FragmentSignUpBinding)bind(bindingComponent, view, R.layout.fragment_sign_up);
    }

}
