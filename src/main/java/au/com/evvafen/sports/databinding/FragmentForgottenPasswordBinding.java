/*
 * Declares typed handles for the forgotten-password layout's views, a slot for its
 * ForgottenPasswordFragmentVM, and static factories that return them. The inflate overloads load
 * R.layout.fragment_forgotten_password through DataBindingUtil. The bind overloads attach to a
 * view that already holds that layout. Overloads without a DataBindingComponent pass
 * DataBindingUtil's default component to the fuller forms, and each factory casts its result to
 * this type. setViewModel is abstract, so a concrete subclass decides how the view model reaches
 * the views.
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

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.other.ForgottenPasswordFragmentVM;
import au.com.evvafen.sports.view.AimTextInputEditText;

import com.renvolia.framework.view.AimTextView;

public abstract class FragmentForgottenPasswordBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton btnClose;
    @NonNull
    public final AimTextInputEditText edtTxtEmail;
    @NonNull
    public final ImageView imgEmail;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final AimTextView txtTitlePage;
    /**
     * Only a subclass assigns this, through setViewModel, so it stays null until then and
     * getViewModel can return null.
     */
    @Bindable
    protected ForgottenPasswordFragmentVM mViewModel;

    /**
     * The five views are fixed here and never reassigned. localFieldCount is passed unchanged to
     * the base class.
     */
    protected FragmentForgottenPasswordBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                               ImageButton btnClose, AimTextInputEditText edtTxtEmail, ImageView imgEmail, Toolbar toolbar, AimTextView txtTitlePage) {
        super(bindingComponent, root, localFieldCount);
        this.btnClose = btnClose;
        this.edtTxtEmail = edtTxtEmail;
        this.imgEmail = imgEmail;
        this.toolbar = toolbar;
        this.txtTitlePage = txtTitlePage;
    }

    @NonNull
    public static FragmentForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentForgottenPasswordBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_forgotten_password, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a null parent and attachToRoot false, the inflated root is returned detached, and the
     * caller must add it to a hierarchy.
     */
    @NonNull
    public static FragmentForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentForgottenPasswordBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_forgotten_password, null, false, bindingComponent);
    }

    public static FragmentForgottenPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Unlike inflate, this creates no views: it looks up the binding for an existing view, and the
     * cast assumes that view was laid out from fragment_forgotten_password.
     */
    public static FragmentForgottenPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentForgottenPasswordBinding)bind(bindingComponent, view, R.layout.fragment_forgotten_password);
    }

    @Nullable
    public ForgottenPasswordFragmentVM getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable ForgottenPasswordFragmentVM viewModel);
}
