/*
 * Declares the view-binding type for the re-send-email layout: the close button, toolbar and title
 * view it exposes, plus a ReSendEmailFragmentVM slot. The static inflate and bind factories all
 * route through DataBindingUtil for that one layout resource. The overloads without a component
 * pass the default component. setViewModel is left to the concrete subclass, which handles
 * registration and rebinding.
 */
package au.com.evvafen.sports.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ReSendEmailFragmentVM;

import com.renvolia.framework.view.AimTextView;

public abstract class FragmentReSendEmailBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final ImageButton btnClose;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final AimTextView txtTitlePage;
    // variables
    @Bindable
    protected ReSendEmailFragmentVM mViewModel;


    /**
     * _localFieldCount is passed to the superclass as the number of observable listener slots the
     * concrete subclass will use.
     */
    protected FragmentReSendEmailBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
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
     * Subclasses store the model in mViewModel, which getViewModel returns unchanged and which may
     * be null.
     */
    public abstract void setViewModel(@Nullable ReSendEmailFragmentVM ViewModel);
    @Nullable
    public ReSendEmailFragmentVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentReSendEmailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentReSendEmailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The result is cast to this type, so the layout resource must map to a subclass of it.
        return (FragmentReSendEmailBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, au.com.evvafen.sports.R.layout.fragment_re_send_email, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentReSendEmailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentReSendEmailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, leaving placement to the caller.
        return (FragmentReSendEmailBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, au.com.evvafen.sports.R.layout.fragment_re_send_email, null, false, bindingComponent);
    }
    public static FragmentReSendEmailBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentReSendEmailBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds an already inflated view of this layout instead of inflating a new one.
        return (FragmentReSendEmailBinding)bind(bindingComponent, view, au.com.evvafen.sports.R.layout.fragment_re_send_email);
    }
}
