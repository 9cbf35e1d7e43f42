/*
 * Gives the login/sign-up screen typed access to its activity_loginsignup layout. Each inflate
 * overload without a component uses DataBindingUtil's default component and passes it to the
 * overload that takes one. That overload inflates the fixed layout and casts the result to this
 * type. The bind overloads work the same way over an already inflated view.
 * ActivityLoginsignupBindingImpl is the concrete class, and it passes zero observed slots to the
 * constructor.
 */
package au.com.evvafen.sports.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base type for the login/sign-up activity binding. The layout has no variables; its root is the
 * frame the auth fragments are placed in.
 */
public abstract class ActivityLoginsignupBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final FrameLayout lytContentFrame;


    /**
     * The subclass passes the number of observed slots and the views it has mapped. The frame is
     * stored as a final field, so it cannot be replaced after construction.
     */
    protected ActivityLoginsignupBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , FrameLayout lytContentFrame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lytContentFrame = lytContentFrame;
    }

    @NonNull
    public static ActivityLoginsignupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component, or null if none was set, then passes it to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginsignupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated view is added to root. When it is false, root
        // only supplies the layout parameters, as LayoutInflater does.
        return (ActivityLoginsignupBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, au.com.evvafen.sports.R.layout.activity_loginsignup, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLoginsignupBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginsignupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment. The caller adds the root view to a container
        // itself.
        return (ActivityLoginsignupBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, au.com.evvafen.sports.R.layout.activity_loginsignup, null, false, bindingComponent);
    }
    public static ActivityLoginsignupBinding bind(@NonNull android.view.View view) {
        // Passes the default component to the two-argument bind.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root of activity_loginsignup, since the cast assumes that layout.
     */
    public static ActivityLoginsignupBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityLoginsignupBinding)bind(bindingComponent, view, au.com.evvafen.sports.R.layout.activity_loginsignup);
    }
}
