/*
 * Holds typed references to the views of the fragment_sign_up_complete layout and the
 * SignUpCompleteFragmentVM variable it binds, plus static helpers that inflate or bind that
 * layout. A subclass implements setViewModel and passes its located views to the protected
 * constructor, which keeps them in public final fields. All inflate and bind overloads go through
 * DataBindingUtil with R.layout.fragment_sign_up_complete, using the default component when none
 * is given.
 */
package au.com.evvafen.sports.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.other.SignUpCompleteFragmentVM;

import com.renvolia.framework.view.AimButton;
import com.renvolia.framework.view.AimTextView;

public abstract class FragmentSignUpCompleteBinding extends android.databinding.ViewDataBinding {

    /**
     * Assigned by the subclass's setViewModel and read back by getViewModel. It is null until a
     * view model is set.
     */
    @Bindable
    protected SignUpCompleteFragmentVM mViewModel;

    @NonNull
    public final AimButton btnComplete;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final AimTextView txtDescription;
    @NonNull
    public final AimTextView txtTitlePage;
    @NonNull
    public final AimTextView txtVwPrivacyPolicy;

    /**
     * The views must be passed in this order, matching the subclass's casts. _localFieldCount is
     * handed to the base class as the number of observed field slots.
     */
    protected FragmentSignUpCompleteBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        AimButton btnComplete, Toolbar toolbar, AimTextView txtDescription,
        AimTextView txtTitlePage, AimTextView txtVwPrivacyPolicy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnComplete = btnComplete;
        this.toolbar = toolbar;
        this.txtDescription = txtDescription;
        this.txtTitlePage = txtTitlePage;
        this.txtVwPrivacyPolicy = txtVwPrivacyPolicy;
    }

    public abstract void setViewModel(@Nullable SignUpCompleteFragmentVM viewModel);

    @Nullable
    public SignUpCompleteFragmentVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentSignUpCompleteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSignUpCompleteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentSignUpCompleteBinding)android.databinding.DataBindingUtil.<FragmentSignUpCompleteBinding>inflate(inflater, R.layout.fragment_sign_up_complete, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSignUpCompleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSignUpCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root into a container.
        return (FragmentSignUpCompleteBinding)android.databinding.DataBindingUtil.<FragmentSignUpCompleteBinding>inflate(inflater, R.layout.fragment_sign_up_complete, null, false, bindingComponent);
    }
    public static FragmentSignUpCompleteBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSignUpCompleteBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Wraps an already inflated view. The cast assumes the view was inflated from
        // fragment_sign_up_complete.
        return (FragmentSignUpCompleteBinding)bind(bindingComponent, view, R.layout.fragment_sign_up_complete);
    }

}
