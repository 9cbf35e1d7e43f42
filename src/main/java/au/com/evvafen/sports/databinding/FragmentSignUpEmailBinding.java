/*
 * Declares the view handles and the view-model variable for the fragment_sign_up_email layout,
 * with static inflate and bind helpers that hand the work to DataBindingUtil. A subclass supplies
 * the view references through the constructor and implements setViewModel, which stores into
 * mViewModel; getViewModel reads it back. Overloads without a DataBindingComponent fall back to
 * the default component, and overloads without a parent return a tree that is not attached to any
 * parent.
 */
package au.com.evvafen.sports.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM;

/**
 * Every view field is final and assigned once in the constructor, so these references stay fixed
 * for the life of the binding.
 */
public abstract class FragmentSignUpEmailBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final ImageButton btnClose;
    @NonNull
    public final com.renvolia.framework.view.AimButton btnSignUp;
    @NonNull
    public final FrameLayout lytContentFrame;
    @NonNull
    public final LinearLayout lytWrap;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final com.renvolia.framework.view.AimTextView txtTitlePage;
    @NonNull
    public final com.renvolia.framework.view.AimTextView txtVwPageIndicatorOne;
    @NonNull
    public final com.renvolia.framework.view.AimTextView txtVwPageIndicatorOneClick;
    @NonNull
    public final com.renvolia.framework.view.AimTextView txtVwPageIndicatorThree;
    @NonNull
    public final com.renvolia.framework.view.AimTextView txtVwPageIndicatorThreeClick;
    @NonNull
    public final com.renvolia.framework.view.AimTextView txtVwPageIndicatorTwo;
    @NonNull
    public final com.renvolia.framework.view.AimTextView txtVwPageIndicatorTwoClick;
    @NonNull
    public final View viewIndicatorDividerOne;
    @NonNull
    public final View viewIndicatorDividerTwo;
    // variables
    @Bindable
    protected EmailSignUpFragmentVM mViewModel;

    /**
     * localFieldCount is the number of observable slots the subclass will register, and it is
     * passed straight to ViewDataBinding.
     */
    protected FragmentSignUpEmailBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageButton btnClose
        , com.renvolia.framework.view.AimButton btnSignUp
        , FrameLayout lytContentFrame
        , LinearLayout lytWrap
        , android.support.v7.widget.Toolbar toolbar
        , com.renvolia.framework.view.AimTextView txtTitlePage
        , com.renvolia.framework.view.AimTextView txtVwPageIndicatorOne
        , com.renvolia.framework.view.AimTextView txtVwPageIndicatorOneClick
        , com.renvolia.framework.view.AimTextView txtVwPageIndicatorThree
        , com.renvolia.framework.view.AimTextView txtVwPageIndicatorThreeClick
        , com.renvolia.framework.view.AimTextView txtVwPageIndicatorTwo
        , com.renvolia.framework.view.AimTextView txtVwPageIndicatorTwoClick
        , View viewIndicatorDividerOne
        , View viewIndicatorDividerTwo
        ) {
        super(bindingComponent, root, localFieldCount);
        this.btnClose = btnClose;
        this.btnSignUp = btnSignUp;
        this.lytContentFrame = lytContentFrame;
        this.lytWrap = lytWrap;
        this.toolbar = toolbar;
        this.txtTitlePage = txtTitlePage;
        this.txtVwPageIndicatorOne = txtVwPageIndicatorOne;
        this.txtVwPageIndicatorOneClick = txtVwPageIndicatorOneClick;
        this.txtVwPageIndicatorThree = txtVwPageIndicatorThree;
        this.txtVwPageIndicatorThreeClick = txtVwPageIndicatorThreeClick;
        this.txtVwPageIndicatorTwo = txtVwPageIndicatorTwo;
        this.txtVwPageIndicatorTwoClick = txtVwPageIndicatorTwoClick;
        this.viewIndicatorDividerOne = viewIndicatorDividerOne;
        this.viewIndicatorDividerTwo = viewIndicatorDividerTwo;
    }
    /**
     * The implementation stores the value in mViewModel, marks it dirty and requests a rebind;
     * null is accepted.
     */
    public abstract void setViewModel(@Nullable EmailSignUpFragmentVM ViewModel);

    /**
     * Returns mViewModel as last set, or null if setViewModel has not been called or was given
     * null.
     */
    @Nullable
    public EmailSignUpFragmentVM getViewModel() {
        return mViewModel;
    }


    @NonNull
    public static FragmentSignUpEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, but with the default component taken from
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSignUpEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // root and attachToRoot follow LayoutInflater: when attachToRoot is false, the inflated
        // tree is not added to root.
        return DataBindingUtil.<FragmentSignUpEmailBinding>inflate(inflater, R.layout.fragment_sign_up_email, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSignUpEmailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSignUpEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the returned tree is not attached to any view group.
        return DataBindingUtil.<FragmentSignUpEmailBinding>inflate(inflater, R.layout.fragment_sign_up_email, null, false, bindingComponent);
    }
    public static FragmentSignUpEmailBinding bind(@NonNull View view) {
        // Meant for a view already inflated from fragment_sign_up_email; it uses the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSignUpEmailBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The inherited bind receives the view together with the fragment_sign_up_email layout id,
        // and its result is cast to this type.
        return (FragmentSignUpEmailBinding)bind(bindingComponent, view, R.layout.fragment_sign_up_email);
    }
}
