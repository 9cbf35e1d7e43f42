/*
 * Declares the binding for the fragment_page_one layout. It exposes the layout's first-name and
 * last-name edit fields, three images and a spinner as public fields, and holds a bindable
 * PageOneFragmentVM set through the abstract setViewModel. The static inflate and bind methods
 * build or attach an instance for that layout, using DataBindingUtil's default component whenever
 * no component is passed.
 */
package au.com.evvafen.sports.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM;
import au.com.evvafen.sports.view.AimTextInputEditText;

public abstract class FragmentPageOneBinding extends ViewDataBinding {
    @NonNull
    public final AimTextInputEditText edtTxtFirstName;
    @NonNull
    public final AimTextInputEditText edtTxtLastName;
    @NonNull
    public final ImageView imgFirstName;
    @NonNull
    public final ImageView imgLastName;
    @NonNull
    public final ImageView imgStatus;
    @NonNull
    public final AppCompatSpinner spinner;

    /**
     * Callers pass the views found in the layout. localFieldCount goes to the parent as the number
     * of observable slots.
     */
    protected FragmentPageOneBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AimTextInputEditText edtTxtFirstName
        , AimTextInputEditText edtTxtLastName
        , ImageView imgFirstName
        , ImageView imgLastName
        , ImageView imgStatus
        , AppCompatSpinner spinner
        ) {
        super(bindingComponent, root, localFieldCount);
        this.edtTxtFirstName = edtTxtFirstName;
        this.edtTxtLastName = edtTxtLastName;
        this.imgFirstName = imgFirstName;
        this.imgLastName = imgLastName;
        this.imgStatus = imgStatus;
        this.spinner = spinner;
    }

    public abstract void setViewModel(@Nullable PageOneFragmentVM viewModel);

    @Nullable
    public PageOneFragmentVM getViewModel() { return mViewModel; }

    @Bindable
    protected PageOneFragmentVM mViewModel;

    @NonNull
    public static FragmentPageOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPageOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentPageOneBinding>inflate(inflater, R.layout.fragment_page_one, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentPageOneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPageOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentPageOneBinding>inflate(inflater, R.layout.fragment_page_one, null, false, bindingComponent);
    }
    /**
     * Binds a view already inflated from fragment_page_one instead of inflating a new one.
     */
    public static FragmentPageOneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPageOneBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentPageOneBinding)bind(bindingComponent, view, R.layout.fragment_page_one);
    }
}
