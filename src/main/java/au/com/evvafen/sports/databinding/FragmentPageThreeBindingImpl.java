/*
 * Keeps a layout's date-of-birth and postcode fields in step with a PageThreeFragmentVM in both
 * directions, and passes newsletter checkbox changes to it. A change to the view model or one of
 * its four observable fields sets a bit in mDirtyFlags through setViewModel or onFieldChange.
 * requestRebind then schedules executeBindings, which takes and clears the bits and updates only
 * the affected views. Text edits flow back through the two InverseBindingListener fields into
 * viewModel.dob and viewModel.postcode. The checkbox reaches newsLetterChanged through
 * mCallback17. The watchers and the checkbox listener are attached only by the first
 * executeBindings pass, which the constructor starts.
 */
package au.com.evvafen.sports.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.evvafen.sports.BR;
import au.com.evvafen.sports.R;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM;
import au.com.evvafen.sports.generated.callback.OnCheckedChangeListener;
import au.com.evvafen.sports.view.AimAppCompatCheckBox;
import au.com.evvafen.sports.view.AimTextInputEditText;
import au.com.evvafen.sports.view.AimTextInputLayout;

import com.renvolia.framework.view.AimTextView;

/**
 * Implements the checked-change listener interface so that mCallback17 can route checkbox events
 * back into _internalCallbackOnCheckedChanged.
 */
public class FragmentPageThreeBindingImpl extends FragmentPageThreeBinding implements OnCheckedChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps six view ids to slots 8 to 13 of the bindings array, so mapBindings finds those views
     * by id; the constructor reads the same indices.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lytDOBTooltip, 8);
        sViewsWithIds.put(R.id.lytPostcodeTooltip, 9);
        sViewsWithIds.put(R.id.imgDOB, 10);
        sViewsWithIds.put(R.id.imgDOBInfo, 11);
        sViewsWithIds.put(R.id.imgPostCode, 12);
        sViewsWithIds.put(R.id.imgPostCodeInfo, 13);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView1;
    /**
     * Created in the constructor with callback id 1, and handed to the checkbox on the first
     * binding pass.
     */
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCallback17;
    @NonNull
    private final FrameLayout mboundView4;
    @NonNull
    private final AimTextInputLayout mboundView5;
    /**
     * Runs whenever edtTxtPostcode's text changes and copies the current text into
     * viewModel.postcode. If there is no view model yet, or its postcode field is null, the edit
     * is not stored anywhere.
     */
    private InverseBindingListener edtTxtPostcodeandroidTextAttrChanged = () -> {
        // Inverse of viewModel.postcode.get()
        String postcodeGet = TextViewBindingAdapter.getTextString(edtTxtPostcode);
        // viewModel
        PageThreeFragmentVM viewModel = mViewModel;
        // viewModel.postcode != null
        boolean viewModelPostcodeJavaLangObjectNull = false;
        if (viewModel != null) {
            // viewModel.postcode
            android.databinding.ObservableField<java.lang.String> viewModelPostcode = viewModel.postcode;

            viewModelPostcodeJavaLangObjectNull = (viewModelPostcode) != (null);
            if (viewModelPostcodeJavaLangObjectNull) {

                // viewModel.postcode.set(((java.lang.String) postcodeGet))
                viewModelPostcode.set(((java.lang.String) (postcodeGet)));
            }
        }
    };
    /**
     * Same flow as the postcode listener, copying txtDob's text into viewModel.dob; the edit is
     * dropped when the view model or its dob field is null.
     */
    private InverseBindingListener txtDobandroidTextAttrChanged = () -> {
        // Inverse of viewModel.dob.get()
        String txtDobandroidTextGet = TextViewBindingAdapter.getTextString(txtDob);
        // viewModel
        PageThreeFragmentVM viewModel = mViewModel;
        // viewModel.dob != null
        boolean viewModelDobJavaLangObjectNull = false;
        if (viewModel != null) {
            // viewModel.dob
            ObservableField<String> viewModelDob = viewModel.dob;

            viewModelDobJavaLangObjectNull = (viewModelDob) != (null);
            if (viewModelDobJavaLangObjectNull) {

                // viewModel.dob.set(((java.lang.String) txtDobandroidTextGet))
                viewModelDob.set(((java.lang.String) (txtDobandroidTextGet)));
            }
        }
    };
    /**
     * Bits 0x1 dobErrorEnabled, 0x2 dob, 0x4 postcode, 0x8 postCodeErrorEnabled, 0x10 the view
     * model itself, 0x20 full invalidation. Starts with all bits set until the constructor's
     * invalidateAll replaces it. It is read and written only while holding this object's lock.
     */
    private long mDirtyFlags = -1L;

    public FragmentPageThreeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots, indices 0 to 13, matching the highest index the private constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentPageThreeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five is the number of observed slots, 0 to 4, used by updateRegistration and dispatched
        // in onFieldChange.
        super(bindingComponent, root, 5
                , (au.com.evvafen.sports.view.AimTextInputEditText) bindings[6]
                , (ImageView) bindings[10]
                , (ImageView) bindings[11]
                , (ImageView) bindings[12]
                , (ImageView) bindings[13]
                , (android.view.View) bindings[8]
                , (android.view.View) bindings[9]
                , (au.com.evvafen.sports.view.AimTextInputLayout) bindings[2]
                , (AimTextView) bindings[3]
                , (au.com.evvafen.sports.view.AimAppCompatCheckBox) bindings[7]
        );
        // After mapBindings has located the views, the tags are either cleared or replaced with
        // the muli_regular string resource.
        this.edtTxtPostcode.setTag(edtTxtPostcode.getResources().getString(R.string.muli_regular));
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (au.com.evvafen.sports.view.AimTextInputLayout) bindings[5];
        this.mboundView5.setTag(mboundView5.getResources().getString(R.string.muli_regular));
        this.txtDOB.setTag(txtDOB.getResources().getString(R.string.muli_regular));
        this.txtDob.setTag(txtDob.getResources().getString(R.string.muli_regular));
        this.txtNewsletter.setTag(txtNewsletter.getResources().getString(R.string.muli_regular));
        setRootTag(root);
        // listeners
        mCallback17 = new OnCheckedChangeListener(this, 1);
        // Schedules the first binding pass, the only one that attaches the text watchers and the
        // checkbox listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: every mask in executeBindings includes 0x20, so any bits
            // already pending are covered.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any pending bit, including a lone view-model or field change, counts as unbound
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id returns false so the caller knows
        // it was ignored.
        if (BR.viewModel == variableId) {
            setViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM ViewModel) {
        // Moves observation slot 4 to the new view model, so property changes on the old one no
        // longer mark this binding dirty.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateRegistration calls: 0 dobErrorEnabled, 1 dob, 2 postcode, 3
        // postCodeErrorEnabled, 4 the view model. Returning false for an unknown slot means no
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelDobErrorEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelDob((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeViewModelPostcode((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onChangeViewModelPostCodeErrorEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4:
                return onChangeViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelDobErrorEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelDobErrorEnabled, int fieldId) {
        // Reacts only to whole-value notifications (BR._all), which is what ObservableField.set
        // sends; other field ids return false and do not mark anything dirty.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDob(android.databinding.ObservableField<java.lang.String> ViewModelDob, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPostcode(android.databinding.ObservableField<java.lang.String> ViewModelPostcode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPostCodeErrorEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelPostCodeErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them under the lock, so a change that arrives
        // during this pass sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPostcodeGet = null;
        boolean viewModelDobErrorEnabledGet = false;
        java.lang.String viewModelDobGet = null;
        au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM viewModel = mViewModel;
        java.lang.String viewModelPostcodeJavaLangStringEmpty = null;
        java.lang.String viewModelDobErrorEnabledTxtDobAndroidStringErrorValidDob = null;
        boolean viewModelPostCodeErrorEnabledGet = false;
        android.databinding.ObservableField<java.lang.Boolean> viewModelDobErrorEnabled = null;
        android.databinding.ObservableField<java.lang.String> viewModelDob = null;
        android.databinding.ObservableField<java.lang.String> viewModelPostcode = null;
        android.databinding.ObservableField<java.lang.Boolean> viewModelPostCodeErrorEnabled = null;

        // 0x3f covers all six bits; if none is set, no view-model value is read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is 0x20, 0x10 and 0x1: refresh the date-of-birth error after full invalidation,
            // a new view model or a dobErrorEnabled change. For example, setting dobErrorEnabled
            // to true sets only 0x1, so this block and the error update below run while the dob
            // text is left alone.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dobErrorEnabled
                        viewModelDobErrorEnabled = viewModel.dobErrorEnabled;
                    }
                    // Re-registers slot 0 on the field that was just read, so replacing the field
                    // object, or setting it to null when the view model is null, moves or drops
                    // the listener.
                    updateRegistration(0, viewModelDobErrorEnabled);


                    // read viewModel.dobErrorEnabled.get()
                    viewModelDobErrorEnabledGet = ViewDataBinding.safeUnbox(viewModelDobErrorEnabled != null ? viewModelDobErrorEnabled.get() : null);
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelDobErrorEnabledGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.dobErrorEnabled.get() ? @android:string/error_valid_dob : null
                    viewModelDobErrorEnabledTxtDobAndroidStringErrorValidDob = ((viewModelDobErrorEnabledGet) ? (txtDOB.getResources().getString(R.string.error_valid_dob)) : (((java.lang.String) null)));
            }
            // 0x32 is full invalidation, a new view model or a dob change; it re-registers slot 1
            // and reads the text, which stays null if either object is missing.
            if ((dirtyFlags & 0x32L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.dob
                        viewModelDob = viewModel.dob;
                    }
                    updateRegistration(1, viewModelDob);


                    if (viewModelDob != null) {
                        // read viewModel.dob.get()
                        viewModelDobGet = viewModelDob.get();
                    }
            }
            // 0x34 does the same for postcode on slot 2.
            if ((dirtyFlags & 0x34L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.postcode
                        viewModelPostcode = viewModel.postcode;
                    }
                    updateRegistration(2, viewModelPostcode);


                    if (viewModelPostcode != null) {
                        // read viewModel.postcode.get()
                        viewModelPostcodeGet = viewModelPostcode.get();
                    }
            }
            // 0x38 refreshes the postcode error state on slot 3; like the date-of-birth case, it
            // yields error_valid_postcode only when the flag is true.
            if ((dirtyFlags & 0x38L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.postCodeErrorEnabled
                        viewModelPostCodeErrorEnabled = viewModel.postCodeErrorEnabled;
                    }
                    updateRegistration(3, viewModelPostCodeErrorEnabled);


                    // read viewModel.postCodeErrorEnabled.get()
                    viewModelPostCodeErrorEnabledGet = ViewDataBinding.safeUnbox(viewModelPostCodeErrorEnabled != null ? viewModelPostCodeErrorEnabled.get() : null);
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelPostCodeErrorEnabledGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModel.postCodeErrorEnabled.get() ? @android:string/error_valid_postcode : null
                    viewModelPostcodeJavaLangStringEmpty = ((viewModelPostCodeErrorEnabledGet) ? (mboundView5.getResources().getString(R.string.error_valid_postcode)) : (((java.lang.String) null)));
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.edtTxtPostcode, viewModelPostcodeGet);
        }
        // Runs only when 0x20 is set, that is after invalidateAll, so the watchers are attached
        // once and not on every field change.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.edtTxtPostcode, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtTxtPostcodeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtDob, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtDobandroidTextAttrChanged);
            // No inverse listener is passed, so the checked state is not written into the view
            // model; only newsLetterChanged sees it.
            CompoundButtonBindingAdapter.setListeners(this.txtNewsletter, mCallback17, (InverseBindingListener)null);
        }
        // The error text is set before errorEnabled; when the flag is false the text is null.
        if ((dirtyFlags & 0x38L) != 0) {

            this.mboundView5.setError(viewModelPostcodeJavaLangStringEmpty);
            this.mboundView5.setErrorEnabled(viewModelPostCodeErrorEnabledGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.txtDOB.setError(viewModelDobErrorEnabledTxtDobAndroidStringErrorValidDob);
            this.txtDOB.setErrorEnabled(viewModelDobErrorEnabledGet);
        }
        // Pushes the view model's dob text into txtDob.
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.txtDob, viewModelDobGet);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel
        au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        // The view model is copied into a local first, so a concurrent setViewModel cannot turn it
        // null between the check and the call.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            // sourceId and the button are not checked; only the new checked state is passed on.
            viewModel.newsLetterChanged(callbackArg_1);
        }
    }

}
