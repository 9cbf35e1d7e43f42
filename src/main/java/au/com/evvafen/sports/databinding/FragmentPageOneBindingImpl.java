/*
 * Keeps a sign-up page's views in step with a PageOneFragmentVM: its observable first name, last
 * name, selection and two error-enabled flags flow into two text fields, two input layouts and a
 * spinner, and user edits flow back through three inverse listeners. Each change is recorded as a
 * bit in mDirtyFlags under the object lock, following the flag mapping at the end of the class,
 * and requestRebind then schedules a pass. executeBindings takes and clears the bits, re-reads
 * only the observables whose masks match, and updates only the matching views. Each observable it
 * reads is registered under a local field id from 0 to 4, and the view model itself under 5, so
 * onFieldChange can turn a notification back into its bit.
 */
package au.com.evvafen.sports.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import au.com.evvafen.sports.BR;
import au.com.evvafen.sports.R;

public class FragmentPageOneBindingImpl extends FragmentPageOneBinding  {

    /**
     * sIncludes is null because the layout has no included layouts; sViewsWithIds maps views that
     * have an id but no bound expression to their slots in the array that mapBindings fills, which
     * puts the three status and name images in slots 6 to 8.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgStatus, 6);
        sViewsWithIds.put(R.id.imgFirstName, 7);
        sViewsWithIds.put(R.id.imgLastName, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Input layouts around the first-name and last-name fields (slots 2 and 4); executeBindings
     * sets their error text and error-enabled state from the view model's error flags.
     */
    @NonNull
    private final au.com.evvafen.sports.view.AimTextInputLayout mboundView2;
    @NonNull
    private final au.com.evvafen.sports.view.AimTextInputLayout mboundView4;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener edtTxtFirstNameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when the first-name field's text changes: takes the field's current text and stores
        // it in viewModel.firstName. Setting that observable notifies this binding, so flag 0x8 is
        // set and the next pass pushes the value back into the field with setText.
        @Override
        public void onChange() {
            // Inverse of viewModel.firstName.get()
            //         is viewModel.firstName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtTxtFirstName);
            // localize variables for thread safety
            // viewModel
            au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM viewModel = mViewModel;
            // viewModel.firstName != null
            boolean viewModelFirstNameJavaLangObjectNull = false;
            // viewModel.firstName
            android.databinding.ObservableField<java.lang.String> viewModelFirstName = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // With a null view model or a null firstName field, the edit is dropped; nothing is
            // queued to apply later.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelFirstName = viewModel.firstName;

                viewModelFirstNameJavaLangObjectNull = (viewModelFirstName) != (null);
                if (viewModelFirstNameJavaLangObjectNull) {




                    viewModelFirstName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener edtTxtLastNameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Same as the first-name listener, but for the last-name field and viewModel.lastName; the
        // write-back sets flag 0x4 on the next notification.
        @Override
        public void onChange() {
            // Inverse of viewModel.lastName.get()
            //         is viewModel.lastName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtTxtLastName);
            // localize variables for thread safety
            // viewModel
            au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM viewModel = mViewModel;
            // viewModel.lastName != null
            boolean viewModelLastNameJavaLangObjectNull = false;
            // viewModel.lastName
            android.databinding.ObservableField<java.lang.String> viewModelLastName = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelLastName = viewModel.lastName;

                viewModelLastNameJavaLangObjectNull = (viewModelLastName) != (null);
                if (viewModelLastNameJavaLangObjectNull) {




                    viewModelLastName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener spinnerselectedValueAttrChanged = new android.databinding.InverseBindingListener() {
        // Takes the spinner's value through PageOneFragmentVM.captureSelectedValue and stores it
        // in viewModel.selection, which later sets flag 0x10. This listener is not attached here;
        // it is handed to bindSpinnerData each time executeBindings handles the selection mask.
        @Override
        public void onChange() {
            // Inverse of viewModel.selection.get()
            //         is viewModel.selection.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM.captureSelectedValue(spinner);
            // localize variables for thread safety
            // viewModel
            au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM viewModel = mViewModel;
            // viewModel.selection != null
            boolean viewModelSelectionJavaLangObjectNull = false;
            // viewModel.selection
            android.databinding.ObservableField<java.lang.String> viewModelSelection = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // A null view model or a null selection field drops the value silently, just as the
            // two text listeners do.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSelection = viewModel.selection;

                viewModelSelectionJavaLangObjectNull = (viewModelSelection) != (null);
                if (viewModelSelectionJavaLangObjectNull) {




                    viewModelSelection.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Starts with every bit set and is replaced by 0x40 when the constructor calls invalidateAll.
     * Bits 0 to 6 follow the flag mapping below, and every read or write goes through
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks root's view tree and fills a nine-element array; the slot numbers used by
     * the private constructor, 0 to 8, must agree with sViewsWithIds and the layout.
     */
    public FragmentPageOneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentPageOneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of local observable ids (0 to 5) passed to updateRegistration. Each cast
        // assumes its slot holds that view type, so a layout change that moves views between slots
        // would fail here with a ClassCastException.
        super(bindingComponent, root, 6
            , (au.com.evvafen.sports.view.AimTextInputEditText) bindings[3]
            , (au.com.evvafen.sports.view.AimTextInputEditText) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.support.v7.widget.AppCompatSpinner) bindings[1]
            );
        // The two edit texts and the two input layouts get the muli_regular string resource as
        // their tag, while the root LinearLayout and the spinner get a null tag.
        this.edtTxtFirstName.setTag(edtTxtFirstName.getResources().getString(R.string.muli_regular));
        this.edtTxtLastName.setTag(edtTxtLastName.getResources().getString(R.string.muli_regular));
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (au.com.evvafen.sports.view.AimTextInputLayout) bindings[2];
        this.mboundView2.setTag(mboundView2.getResources().getString(R.string.muli_regular));
        this.mboundView4 = (au.com.evvafen.sports.view.AimTextInputLayout) bindings[4];
        this.mboundView4.setTag(mboundView4.getResources().getString(R.string.muli_regular));
        this.spinner.setTag(null);
        setRootTag(root);
        // Sets flag 0x40, so the first pass binds every view and attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x40 replaces any pending bits rather than adding to them. Nothing is
                // lost, because 0x40 is part of every mask that executeBindings tests (0x61, 0x62,
                // 0x64, 0x68 and 0x70).
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any recorded change until executeBindings copies and clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable id is accepted. Any other id returns false and changes
        // nothing.
        if (BR.viewModel == variableId) {
            setViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM ViewModel) {
        // Moves the observation under local id 5 from the old view model to the new one; a null
        // view model stops it. Property changes of the model then reach onChangeViewModel, which
        // sets flag 0x20.
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is part of all five masks, so the next pass re-reads every observable from the
            // new model. Example: if the old model's firstName held "Ann" and the new one holds
            // "Bo", 0x20 & 0x68 is non-zero, so firstName is re-read and "Bo" is set on the field.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id that executeBindings or setViewModel passed to
        // updateRegistration, and each case sets bit 1 << id, so id 3 sets 0x8. An unknown id
        // returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFirstNameErrorEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelLastNameErrorEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelLastName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelFirstName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelSelection((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFirstNameErrorEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelFirstNameErrorEnabled, int fieldId) {
        // Only a notification for the whole object, the _all id that an ObservableField reports
        // when set, marks the bit and returns true; any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLastNameErrorEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelLastNameErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLastName(android.databinding.ObservableField<java.lang.String> ViewModelLastName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstName(android.databinding.ObservableField<java.lang.String> ViewModelFirstName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelection(android.databinding.ObservableField<java.lang.String> ViewModelSelection, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * For the view model itself, only an all-properties notification sets 0x20; a notification
     * naming a single property is ignored and triggers no rebind.
     */
    private boolean onChangeViewModel(au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals default to null or false. With a null view model every read is skipped, so
        // the fields get null text and both errors are turned off.
        java.lang.String viewModelFirstNameErrorOnViewModelFirstNameErrorOnMboundView2GetResourcesGetString = null;
        android.databinding.ObservableField<java.lang.Boolean> viewModelLastNameErrorEnabled = null;
        java.lang.Boolean viewModelLastNameErrorEnabledGet = null;
        android.databinding.ObservableField<java.lang.Boolean> viewModelFirstNameErrorEnabled = null;
        java.lang.String viewModelLastNameErrorOnViewModelLastNameErrorOnMboundView4GetResourcesGetString = null;
        java.lang.String viewModelField = null;
        java.lang.Boolean viewModelFirstNameErrorEnabledGet = null;
        java.lang.String viewModelFirstNameField = null;
        java.lang.String viewModelSelectionField = null;
        boolean viewModelFirstNameErrorOn = false;
        au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.String> viewModelFirstName = null;
        boolean viewModelLastNameErrorOn = false;
        android.databinding.ObservableField<java.lang.String> viewModelLastName = null;
        android.databinding.ObservableField<java.lang.String> viewModelSelection = null;

        // 0x7f covers flags 0 to 6; if none of them is set, every read is skipped.
        if ((dirtyFlags & 0x7fL) != 0) {


                // 0x61 means firstNameErrorEnabled (0x1), the view model (0x20) or invalidate-all
                // (0x40). The current field is registered again under id 0, and a null field
                // clears that registration. safeUnbox turns a null Boolean into false. Example:
                // TRUE gives the error_enter_first_name text from mboundView2's resources; null or
                // FALSE gives null text.
                if ((dirtyFlags & 0x61L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.firstNameErrorEnabled
                            viewModelFirstNameErrorEnabled = viewModel.firstNameErrorEnabled;
                        }
                        updateRegistration(0, viewModelFirstNameErrorEnabled);


                        if (viewModelFirstNameErrorEnabled != null) {
                            // read viewModel.firstNameErrorEnabled.get()
                            viewModelFirstNameErrorEnabledGet = viewModelFirstNameErrorEnabled.get();
                        }


                        // read androidSafeUnboxviewModelFirstNameErrorEnabledGet
                        viewModelFirstNameErrorOn = android.databinding.ViewDataBinding.safeUnbox(viewModelFirstNameErrorEnabledGet);
                    if((dirtyFlags & 0x61L) != 0) {
                        if(viewModelFirstNameErrorOn) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                        // read androidSafeUnboxviewModelFirstNameErrorEnabledGet ? @string/error_enter_first_name : null
                        viewModelFirstNameErrorOnViewModelFirstNameErrorOnMboundView2GetResourcesGetString = ((viewModelFirstNameErrorOn) ? (mboundView2.getResources().getString(R.string.error_enter_first_name)) : (null));
                }
                // Same as the first-name error block, using mask 0x62, local id 1,
                // lastNameErrorEnabled and the error_enter_last_name text from mboundView4's
                // resources.
                if ((dirtyFlags & 0x62L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.lastNameErrorEnabled
                            viewModelLastNameErrorEnabled = viewModel.lastNameErrorEnabled;
                        }
                        updateRegistration(1, viewModelLastNameErrorEnabled);


                        if (viewModelLastNameErrorEnabled != null) {
                            // read viewModel.lastNameErrorEnabled.get()
                            viewModelLastNameErrorEnabledGet = viewModelLastNameErrorEnabled.get();
                        }


                        // read androidSafeUnboxviewModelLastNameErrorEnabledGet
                        viewModelLastNameErrorOn = android.databinding.ViewDataBinding.safeUnbox(viewModelLastNameErrorEnabledGet);
                    if((dirtyFlags & 0x62L) != 0) {
                        if(viewModelLastNameErrorOn) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                        // read androidSafeUnboxviewModelLastNameErrorEnabledGet ? @string/error_enter_last_name : null
                        viewModelLastNameErrorOnViewModelLastNameErrorOnMboundView4GetResourcesGetString = ((viewModelLastNameErrorOn) ? (mboundView4.getResources().getString(R.string.error_enter_last_name)) : (null));
                }
                // Mask 0x64 re-reads viewModel.lastName under id 2; its text goes into
                // viewModelField, which fills the last-name field.
                if ((dirtyFlags & 0x64L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.lastName
                            viewModelLastName = viewModel.lastName;
                        }
                        updateRegistration(2, viewModelLastName);


                        if (viewModelLastName != null) {
                            // read viewModel.lastName.get()
                            viewModelField = viewModelLastName.get();
                        }
                }
                // Mask 0x68 re-reads viewModel.firstName under id 3 for the first-name field.
                if ((dirtyFlags & 0x68L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.firstName
                            viewModelFirstName = viewModel.firstName;
                        }
                        updateRegistration(3, viewModelFirstName);


                        if (viewModelFirstName != null) {
                            // read viewModel.firstName.get()
                            viewModelFirstNameField = viewModelFirstName.get();
                        }
                }
                // Mask 0x70 re-reads viewModel.selection under id 4 for the spinner.
                if ((dirtyFlags & 0x70L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selection
                            viewModelSelection = viewModel.selection;
                        }
                        updateRegistration(4, viewModelSelection);


                        if (viewModelSelection != null) {
                            // read viewModel.selection.get()
                            viewModelSelectionField = viewModelSelection.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x68L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtTxtFirstName, viewModelFirstNameField);
        }
        // The text watchers carrying the inverse listeners are attached only on invalidate-all.
        // The listeners read mViewModel at the moment a change happens, so swapping the view model
        // does not require attaching them again.
        if ((dirtyFlags & 0x40L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtTxtFirstName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtTxtFirstNameandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtTxtLastName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtTxtLastNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtTxtLastName, viewModelField);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The error text is set before errorEnabled, and both come from the same unboxed flag,
            // so a null flag gives null text with the error turned off.
            this.mboundView2.setError(viewModelFirstNameErrorOnViewModelFirstNameErrorOnMboundView2GetResourcesGetString);
            this.mboundView2.setErrorEnabled(viewModelFirstNameErrorOn);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.mboundView4.setError(viewModelLastNameErrorOnViewModelLastNameErrorOnMboundView4GetResourcesGetString);
            this.mboundView4.setErrorEnabled(viewModelLastNameErrorOn);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // bindSpinnerData receives the current selection and the spinner's inverse listener
            // whenever the selection, the view model or invalidate-all bit is set.
            au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM.bindSpinnerData(this.spinner, viewModelSelectionField, spinnerselectedValueAttrChanged);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.firstNameErrorEnabled
        flag 1 (0x2L): viewModel.lastNameErrorEnabled
        flag 2 (0x4L): viewModel.lastName
        flag 3 (0x8L): viewModel.firstName
        flag 4 (0x10L): viewModel.selection
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): invalidate all
        flag 7 (0x80L): viewModel.firstNameErrorEnabled ? @string/error_enter_first_name : null == false
        flag 8 (0x100L): viewModel.firstNameErrorEnabled ? @string/error_enter_first_name : null == true
        flag 9 (0x200L): viewModel.lastNameErrorEnabled ? @string/error_enter_last_name : null == false
        flag 10 (0x400L): viewModel.lastNameErrorEnabled ? @string/error_enter_last_name : null == true
    flag mapping end*/
}
