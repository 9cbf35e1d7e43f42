/*
 * Abstract binding for the fragment_page_three layout. It holds final references to the postcode
 * field, the date-of-birth views, two tooltip layouts, the info and postcode images and the
 * newsletter checkbox, along with the bindable PageThreeFragmentVM. The inflate and bind factories
 * pass this layout id to DataBindingUtil, and a concrete subclass supplies setViewModel.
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
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM;
import au.com.evvafen.sports.view.AimAppCompatCheckBox;
import au.com.evvafen.sports.view.AimTextInputEditText;
import au.com.evvafen.sports.view.AimTextInputLayout;

import com.renvolia.framework.view.AimTextView;

public abstract class FragmentPageThreeBinding extends ViewDataBinding {

    @NonNull
    public final AimTextInputEditText edtTxtPostcode;

    @NonNull
    public final ImageView imgDOB;

    @NonNull
    public final ImageView imgDOBInfo;

    @NonNull
    public final ImageView imgPostCode;

    @NonNull
    public final ImageView imgPostCodeInfo;

    @NonNull
    public final View lytDOBTooltip;

    @NonNull
    public final View lytPostcodeTooltip;

    @NonNull
    public final AimTextInputLayout txtDOB;

    @NonNull
    public final AimTextView txtDob;

    @NonNull
    public final AimAppCompatCheckBox txtNewsletter;

    /**
     * Only a subclass's setViewModel writes this field; getViewModel returns it, and it is null
     * until set.
     */
    @Bindable
    protected PageThreeFragmentVM mViewModel;

    /**
     * localFieldCount goes straight to ViewDataBinding as the number of observables the subclass
     * may register. The views are stored as given, with no null checks.
     */
    protected FragmentPageThreeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                     AimTextInputEditText edtTxtPostcode, ImageView imgDOB, ImageView imgDOBInfo,
                                     ImageView imgPostCode, ImageView imgPostCodeInfo, View lytDOBTooltip,
                                     View lytPostcodeTooltip, AimTextInputLayout txtDOB, AimTextView txtDob,
                                     AimAppCompatCheckBox txtNewsletter) {
        super(bindingComponent, root, localFieldCount);
        this.edtTxtPostcode = edtTxtPostcode;
        this.imgDOB = imgDOB;
        this.imgDOBInfo = imgDOBInfo;
        this.imgPostCode = imgPostCode;
        this.imgPostCodeInfo = imgPostCodeInfo;
        this.lytDOBTooltip = lytDOBTooltip;
        this.lytPostcodeTooltip = lytPostcodeTooltip;
        this.txtDOB = txtDOB;
        this.txtDob = txtDob;
        this.txtNewsletter = txtNewsletter;
    }

    public abstract void setViewModel(@Nullable PageThreeFragmentVM viewModel);

    @Nullable
    public PageThreeFragmentVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentPageThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the four-argument overload does the actual inflation
        // of fragment_page_three.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPageThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentPageThreeBinding) DataBindingUtil.<FragmentPageThreeBinding>inflate(inflater, R.layout.fragment_page_three, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPageThreeBinding inflate(@NonNull LayoutInflater inflater) {
        // The result has no parent, so the layout is inflated with null root and attachToRoot
        // false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPageThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentPageThreeBinding) DataBindingUtil.<FragmentPageThreeBinding>inflate(inflater, R.layout.fragment_page_three, null, false, bindingComponent);
    }

    /**
     * Binds a view that was already inflated from fragment_page_three, using the default
     * component.
     */
    public static FragmentPageThreeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentPageThreeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentPageThreeBinding)bind(bindingComponent, view, R.layout.fragment_page_three);
    }
}
