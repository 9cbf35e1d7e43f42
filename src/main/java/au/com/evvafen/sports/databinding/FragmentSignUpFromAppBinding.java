/*
 * Typed view binding for the fragment_sign_up_from_app layout. It holds one final reference to
 * each view the layout names and a bindable slot for the SignUpFragmentVM. Static factories either
 * inflate that layout or attach to a view that is already inflated. The overloads without a
 * DataBindingComponent pass DataBindingUtil.getDefaultComponent() to their full forms. The
 * concrete subclass fills the view references through the protected constructor and supplies
 * setViewModel.
 */
package au.com.evvafen.sports.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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

/**
 * Callers get an instance only from inflate or bind, which return the concrete implementation as
 * this abstract type.
 */
public abstract class FragmentSignUpFromAppBinding extends ViewDataBinding {
    /**
     * Assigned only by the subclass's setViewModel, and read back by getViewModel. It stays null
     * until a view model is set, so click handling must tolerate its absence.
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
    public final AimTextView txtVwTerms;

    /**
     * The view arguments are stored as given and never replaced, so each field always points at
     * the view found when the layout was bound. _localFieldCount tells ViewDataBinding how many
     * observable objects it can track; the implementation passes 1, for the view model.
     */
    protected FragmentSignUpFromAppBinding(DataBindingComponent _bindingComponent, View _root,
                                           int _localFieldCount, ImageButton btnClose,
                                           AimTextView btnSignInEmail, AimTextView btnSignInFacebook,
                                           AimTextView btnSignInGoogle, LinearLayout btnWrap,
                                           ImageView imgSignInEmail, ImageView imgSignInFacebook,
                                           ImageView imgSignInGoogle, LinearLayout lytPrivacy,
                                           RelativeLayout lytSignInEmail, Toolbar toolbar,
                                           AimTextView txtSignUpTitle, AimTextView txtVwAlreadyHaveAccount,
                                           AimTextView txtVwPrivacyPolicy, AimTextView txtVwTerms) {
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
        this.txtVwTerms = txtVwTerms;
    }

    /**
     * Implementations must register the new object for change notifications as well as store it in
     * mViewModel, which is why this is abstract rather than a plain setter.
     */
    public abstract void setViewModel(@Nullable SignUpFragmentVM viewModel);

    @Nullable
    public SignUpFragmentVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentSignUpFromAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSignUpFromAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // With attachToRoot false, root only supplies layout parameters and the new view is not
        // added to it; with true, the inflated tree is added under root.
        return DataBindingUtil.<FragmentSignUpFromAppBinding>inflate(inflater, R.layout.fragment_sign_up_from_app, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSignUpFromAppBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the two-argument component form with the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSignUpFromAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Passes a null parent and attachToRoot false, so the returned root view is detached and
        // the caller must add it to a hierarchy.
        return DataBindingUtil.<FragmentSignUpFromAppBinding>inflate(inflater, R.layout.fragment_sign_up_from_app, null, false, component);
    }

    public static FragmentSignUpFromAppBinding bind(@NonNull View view) {
        // Same as the two-argument form with the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSignUpFromAppBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Checks the view against this layout id and returns its binding. The cast assumes the
        // view really was inflated from fragment_sign_up_from_app.
        return (FragmentSignUpFromAppBinding)bind(component, view, R.layout.fragment_sign_up_from_app);
    }
}
