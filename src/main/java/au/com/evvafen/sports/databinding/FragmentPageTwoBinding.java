/*
 * Declares the typed view fields and a bindable PageTwoFragmentVM for the fragment_page_two
 * layout, plus factory methods that inflate that layout or attach to an existing view. Each
 * factory goes through DataBindingUtil, and the overloads without a component use the default one.
 */
package au.com.evvafen.sports.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageTwoFragmentVM;
import au.com.evvafen.sports.view.AimTextInputEditText;

/**
 * Concrete subclasses supply setViewModel and the binding logic; this class only holds the views
 * and the current view model.
 */
public abstract class FragmentPageTwoBinding extends ViewDataBinding {

    @NonNull
    public final AimTextInputEditText edtTxtConfirmPassword;
    @NonNull
    public final AimTextInputEditText edtTxtEmail;
    @NonNull
    public final AimTextInputEditText edtTxtPassword;
    @NonNull
    public final ImageView imgConfirmPass;
    @NonNull
    public final ImageView imgEmail;
    @NonNull
    public final ImageView imgPass;
    /**
     * Set by the subclass's setViewModel and returned as is by getViewModel; null until a view
     * model is set.
     */
    @Bindable
    protected PageTwoFragmentVM mViewModel;

    /**
     * localFieldCount is passed straight to ViewDataBinding and sets how many observed slots the
     * subclass can register.
     */
    protected FragmentPageTwoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AimTextInputEditText edtTxtConfirmPassword
            , AimTextInputEditText edtTxtEmail
            , AimTextInputEditText edtTxtPassword
            , ImageView imgConfirmPass
            , ImageView imgEmail
            , ImageView imgPass
    ) {
        super(bindingComponent, root, localFieldCount);
        this.edtTxtConfirmPassword = edtTxtConfirmPassword;
        this.edtTxtEmail = edtTxtEmail;
        this.edtTxtPassword = edtTxtPassword;
        this.imgConfirmPass = imgConfirmPass;
        this.imgEmail = imgEmail;
        this.imgPass = imgPass;
    }

    /**
     * Subclasses store the view model and schedule a rebind; null is allowed.
     */
    public abstract void setViewModel(@Nullable PageTwoFragmentVM ViewModel);

    @Nullable
    public PageTwoFragmentVM getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default DataBindingComponent.
     */
    @NonNull
    public static FragmentPageTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToRoot decides whether the inflated layout is added to root or root only supplies
     * layout parameters.
     */
    @NonNull
    public static FragmentPageTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentPageTwoBinding) DataBindingUtil.<FragmentPageTwoBinding>inflate(inflater, R.layout.fragment_page_two, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPageTwoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and false, so the result has no parent until the caller adds it.
     */
    @NonNull
    public static FragmentPageTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentPageTwoBinding) DataBindingUtil.<FragmentPageTwoBinding>inflate(inflater, R.layout.fragment_page_two, null, false, bindingComponent);
    }

    public static FragmentPageTwoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from fragment_page_two instead of inflating a new one.
     */
    public static FragmentPageTwoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentPageTwoBinding) bind(bindingComponent, view, R.layout.fragment_page_two);
    }
}
