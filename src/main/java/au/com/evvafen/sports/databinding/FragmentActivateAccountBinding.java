/*
 * Typed access to the fragment_activate_account layout: the close button, the toolbar, the title
 * text and one bound view-model variable. The static inflate and bind overloads use
 * DataBindingUtil, with its default component unless one is given, and cast the result to this
 * type. The constructor only stores views the subclass has already mapped.
 * FragmentActivateAccountBindingImpl implements setViewModel, which stores the model in mViewModel
 * for getViewModel to return.
 */
package au.com.evvafen.sports.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ActivateAccountFragmentVM;

import com.renvolia.framework.view.AimTextView;

/**
 * Base type for the activate-account screen binding. It holds the views that have ids and the view
 * model variable, and the concrete subclass supplies setViewModel.
 */
public abstract class FragmentActivateAccountBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final ImageButton btnClose;
    /**
     * In FragmentActivateAccountBindingImpl this view has an id but no binding expression, so no
     * binding pass touches it. It fills slot 3.
     */
    @NonNull
    public final Toolbar toolbar;
    /**
     * Id-only in the same way: this view fills slot 4 and is never bound.
     */
    @NonNull
    public final AimTextView txtTitlePage;
    // variables
    @Bindable
    protected ActivateAccountFragmentVM mViewModel;


    /**
     * The views arrive already cast from the subclass's mapped slots: btnClose from slot 1,
     * toolbar from slot 3 and txtTitlePage from slot 4.
     */
    protected FragmentActivateAccountBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageButton btnClose
        , Toolbar toolbar
        , AimTextView txtTitlePage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.toolbar = toolbar;
        this.txtTitlePage = txtTitlePage;
    }
    /**
     * The implementation registers the model for change events, marks it dirty and asks for a
     * rebind. Null is allowed: the login button is then disabled and clicks do nothing.
     */
    public abstract void setViewModel(@Nullable ActivateAccountFragmentVM ViewModel);
    @Nullable
    public ActivateAccountFragmentVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentActivateAccountBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes the default component to the four-argument overload.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentActivateAccountBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies the layout parameters, and the caller
        // attaches the view itself.
        return (FragmentActivateAccountBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, au.com.evvafen.sports.R.layout.fragment_activate_account, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentActivateAccountBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentActivateAccountBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the caller must add the root view to a container.
        return (FragmentActivateAccountBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, au.com.evvafen.sports.R.layout.fragment_activate_account, null, false, bindingComponent);
    }
    public static FragmentActivateAccountBinding bind(@NonNull android.view.View view) {
        // Passes the default component to the two-argument bind.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root of fragment_activate_account, since the cast assumes that layout.
     */
    public static FragmentActivateAccountBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentActivateAccountBinding)bind(bindingComponent, view, au.com.evvafen.sports.R.layout.fragment_activate_account);
    }
}
