/*
 * Declares typed handles for the login layout's twelve views, its LoginFragmentVM slot, and static
 * factories that inflate R.layout.fragment_login or bind to a view already laid out from it.
 * Overloads without a DataBindingComponent pass DataBindingUtil's default component to the fuller
 * forms, and each factory casts its result to this type. setViewModel is abstract, so a subclass
 * decides how the view model reaches the views. getViewModel returns whatever that subclass
 * stored, or null before one is set.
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
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM;
import au.com.evvafen.sports.view.AimTextInputEditText;

import com.renvolia.framework.view.AimTextView;

public abstract class FragmentLoginBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton btnClose;
    @NonNull
    public final AimTextView btnSignInFacebook;
    @NonNull
    public final AimTextView btnSignInGoogle;
    @NonNull
    public final AimTextInputEditText edtTxtEmail;
    @NonNull
    public final AimTextInputEditText edtTxtPassword;
    @NonNull
    public final ImageView imgEmail;
    @NonNull
    public final ImageView imgPass;
    @NonNull
    public final ImageView imgSignInFacebook;
    @NonNull
    public final ImageView imgSignInGoogle;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final AimTextView txtTitlePage;
    @NonNull
    public final AimTextView txtVwForgottenPassword;
    /**
     * Protected so only subclasses assign it; it stays null until setViewModel stores a view
     * model.
     */
    @Bindable
    protected LoginFragmentVM mViewModel;

    /**
     * The view arguments after localFieldCount follow the order the fields are declared in. A
     * caller must keep that order, because neighbouring parameters share types: two text inputs,
     * four image views and four text views. A swap would still compile but wire the wrong view to
     * each field.
     */
    protected FragmentLoginBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                   ImageButton btnClose, AimTextView btnSignInFacebook, AimTextView btnSignInGoogle, AimTextInputEditText edtTxtEmail, AimTextInputEditText edtTxtPassword,
                                   ImageView imgEmail, ImageView imgPass, ImageView imgSignInFacebook, ImageView imgSignInGoogle, Toolbar toolbar, AimTextView txtTitlePage, AimTextView txtVwForgottenPassword) {
        super(bindingComponent, root, localFieldCount);
        this.btnClose = btnClose;
        this.btnSignInFacebook = btnSignInFacebook;
        this.btnSignInGoogle = btnSignInGoogle;
        this.edtTxtEmail = edtTxtEmail;
        this.edtTxtPassword = edtTxtPassword;
        this.imgEmail = imgEmail;
        this.imgPass = imgPass;
        this.imgSignInFacebook = imgSignInFacebook;
        this.imgSignInGoogle = imgSignInGoogle;
        this.toolbar = toolbar;
        this.txtTitlePage = txtTitlePage;
        this.txtVwForgottenPassword = txtVwForgottenPassword;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component, so a caller only needs a
        // component when overriding binding adapters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentLoginBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent with attachToRoot false, so the returned root is not added to any
     * hierarchy.
     */
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentLoginBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_login, null, false, bindingComponent);
    }

    public static FragmentLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Looks up the binding for an existing view rather than inflating new views, and the cast
     * assumes that view came from fragment_login.
     */
    public static FragmentLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentLoginBinding)bind(bindingComponent, view, R.layout.fragment_login);
    }

    @Nullable
    public LoginFragmentVM getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable LoginFragmentVM viewModel);
}
