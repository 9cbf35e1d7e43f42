/*
 * Binds the email, password and confirm-password fields of a sign-up page to a PageTwoFragmentVM
 * in both directions, and shows each field's error text on its wrapping input layout. Changes on
 * the view model's observable fields set bits in mDirtyFlags through onFieldChange and request a
 * rebind. executeBindings then takes those bits, reads only the affected values and pushes them to
 * the views. Three text listeners carry typed text back into the matching view model fields. That
 * write fires the same dirty-bit path again. The constructor must run invalidateAll first, since
 * only that full pass attaches the listeners.
 */
package au.com.evvafen.sports.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import au.com.evvafen.sports.BR;
import au.com.evvafen.sports.R;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageTwoFragmentVM;
import au.com.evvafen.sports.view.AimTextInputLayout;

public class FragmentPageTwoBindingImpl extends FragmentPageTwoBinding  {

    /**
     * The layout has no included sub-layouts, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The three image views have ids but no bound expressions. They go into slots 7 to 9 of
        // the bindings array, which the constructor hands to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgEmail, 7);
        sViewsWithIds.put(R.id.imgPass, 8);
        sViewsWithIds.put(R.id.imgConfirmPass, 9);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * mboundView1, mboundView3 and mboundView5 are the input layouts whose error state
     * executeBindings drives for the email, password and confirm-password fields in that order.
     */
    @NonNull
    private final AimTextInputLayout mboundView1;
    @NonNull
    private final AimTextInputLayout mboundView3;
    @NonNull
    private final AimTextInputLayout mboundView5;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener edtTxtConfirmPasswordandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Copies the confirm-password text into viewModel.confirmPassword. If no view model is set
        // yet, or its field is null, the typed text is dropped and not stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.confirmPassword.get()
            //         is viewModel.confirmPassword.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtTxtConfirmPassword);
            // localize variables for thread safety
            // viewModel
            PageTwoFragmentVM viewModel = mViewModel;
            // viewModel.confirmPassword != null
            boolean viewModelConfirmPasswordJavaLangObjectNull = false;
            // viewModel.confirmPassword
            android.databinding.ObservableField<java.lang.String> viewModelConfirmPassword = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // Reads mViewModel once into a local, so a concurrent setViewModel cannot swap it
            // between the null check and the write.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelConfirmPassword = viewModel.confirmPassword;

                viewModelConfirmPasswordJavaLangObjectNull = (viewModelConfirmPassword) != (null);
                if (viewModelConfirmPasswordJavaLangObjectNull) {




                    // The set notifies slot 8. onFieldChange then marks bit 0x100 and the next
                    // pass writes the same text back into the edit text.
                    viewModelConfirmPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern as the confirm listener, feeding viewModel.email. Its set comes back through
     * slot 1 as bit 0x2.
     */
    private android.databinding.InverseBindingListener edtTxtEmailandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.email.get()
            //         is viewModel.email.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtTxtEmail);
            // localize variables for thread safety
            // viewModel
            PageTwoFragmentVM viewModel = mViewModel;
            // viewModel.email
            android.databinding.ObservableField<java.lang.String> viewModelEmail = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.email != null
            boolean viewModelEmailJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelEmail = viewModel.email;

                viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
                if (viewModelEmailJavaLangObjectNull) {




                    viewModelEmail.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern again for viewModel.password. Its set comes back through slot 7 as bit 0x80.
     */
    private android.databinding.InverseBindingListener edtTxtPasswordandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtTxtPassword);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel
            PageTwoFragmentVM viewModel = mViewModel;
            // viewModel.password
            android.databinding.ObservableField<java.lang.String> viewModelPassword = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPassword = viewModel.password;

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    viewModelPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };


    /**
     * Bits 0 to 8 mark the nine observable fields in slot order, bit 9 marks the view model itself
     * and bit 10 asks for a full refresh. Bits 11 to 16 are only ever set on the local copy in
     * executeBindings. The starting value of -1 lasts only until the constructor's invalidateAll
     * replaces it with 0x400.
     */
    private long mDirtyFlags = -1L;
    public FragmentPageTwoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and collects the 10 bound or id-bearing views into
        // an array indexed 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentPageTwoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 passed here is the count of observable listener slots (0 to 9), not the view
        // count. Array indices 6, 2 and 4 are the confirm-password, email and password edit texts.
        // Indices 9, 7 and 8 are the confirm, email and password images.
        super(bindingComponent, root, 10
            , (au.com.evvafen.sports.view.AimTextInputEditText) bindings[6]
            , (au.com.evvafen.sports.view.AimTextInputEditText) bindings[2]
            , (au.com.evvafen.sports.view.AimTextInputEditText) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            );
        // These tags are overwritten only after mapBindings has already read the layout tags. Each
        // edit text and input layout gets the text of one string resource, and the root's tag is
        // cleared.
        this.edtTxtConfirmPassword.setTag(edtTxtConfirmPassword.getResources().getString(R.string.muli_regular));
        this.edtTxtEmail.setTag(edtTxtEmail.getResources().getString(R.string.muli_regular));
        this.edtTxtPassword.setTag(edtTxtPassword.getResources().getString(R.string.muli_regular));
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (au.com.evvafen.sports.view.AimTextInputLayout) bindings[1];
        this.mboundView1.setTag(mboundView1.getResources().getString(R.string.muli_regular));
        this.mboundView3 = (au.com.evvafen.sports.view.AimTextInputLayout) bindings[3];
        this.mboundView3.setTag(mboundView3.getResources().getString(R.string.muli_regular));
        this.mboundView5 = (au.com.evvafen.sports.view.AimTextInputLayout) bindings[5];
        this.mboundView5.setTag(mboundView5.getResources().getString(R.string.muli_regular));
        // setRootTag ties the root view to this binding. invalidateAll then schedules the first
        // full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits are assigned rather than ORed in. 0x400 alone is enough because every
                // branch mask in executeBindings includes it, and it is the only bit that attaches
                // the text listeners.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including 0x400 before the first pass, means a rebind is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id is ignored and reported as not set by
        // returning false.
        if (BR.viewModel == variableId) {
            setViewModel((PageTwoFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable PageTwoFragmentVM ViewModel) {
        // Moves slot 9's listener onto the new view model before storing it, so later whole-object
        // notifications reach onChangeViewModel. A null view model is accepted.
        updateRegistration(9, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x200 appears in every field mask, so a new view model rereads all nine fields
            // and re-registers each slot on the new object's fields.
            mDirtyFlags |= 0x200L;
        }
        // Tells observers of this binding itself that its viewModel property changed, then asks
        // for a pass.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index given to updateRegistration. Slots 0 to 8 are the view
        // model's fields and slot 9 is the view model. An unknown slot returns false and asks for
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmailError((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelEmail((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelEmailErrorEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelPasswordError((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelPasswordConfirmError((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelPasswordConfirmErrorEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelPasswordErrorEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelPassword((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelConfirmPassword((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModel((PageTwoFragmentVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmailError(android.databinding.ObservableField<java.lang.String> ViewModelEmailError, int fieldId) {
        // ObservableField.set notifies with BR._all, so any new value marks bit 0x1. Returning
        // true tells the framework to schedule executeBindings.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x2 for the email field, which drives only the email text.
     */
    private boolean onChangeViewModelEmail(android.databinding.ObservableField<java.lang.String> ViewModelEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 affects both the email input layout's error text and its enabled flag.
     */
    private boolean onChangeViewModelEmailErrorEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelEmailErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 matters only when passwordErrorEnabled is true, because executeBindings reads
     * passwordError only in that case.
     */
    private boolean onChangeViewModelPasswordError(android.databinding.ObservableField<java.lang.String> ViewModelPasswordError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordConfirmError(android.databinding.ObservableField<java.lang.String> ViewModelPasswordConfirmError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordConfirmErrorEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelPasswordConfirmErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordErrorEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelPasswordErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(android.databinding.ObservableField<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConfirmPassword(android.databinding.ObservableField<java.lang.String> ViewModelConfirmPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object notification from the view model dirties everything. A notification for
     * a single property returns false and changes nothing.
     */
    private boolean onChangeViewModel(PageTwoFragmentVM ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the bits and clears them under the lock. A change arriving during this pass
            // then sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the view model or a field is null: null
        // text, and errors disabled with no message.
        java.lang.String viewModelEmailGet = null;
        java.lang.String viewModelPasswordGet = null;
        java.lang.String viewModelConfirmPasswordGet = null;
        java.lang.String viewModelEmailErrorGet = null;
        java.lang.String viewModelPasswordErrorGet = null;
        java.lang.String viewModelPasswordConfirmErrorGet = null;
        java.lang.String viewModelEmailErrorEnabledErrorGet = null;
        java.lang.String viewModelPasswordErrorEnabledErrorGet = null;
        java.lang.String viewModelPasswordConfirmErrorEnabledErrorGet = null;
        boolean viewModelEmailErrorEnabledValueUnboxed = false;
        boolean viewModelPasswordErrorEnabledValueUnboxed = false;
        boolean viewModelPasswordConfirmErrorEnabledValueUnboxed = false;
        ObservableField<java.lang.String> viewModelEmail = null;
        ObservableField<java.lang.String> viewModelPassword = null;
        ObservableField<java.lang.String> viewModelConfirmPassword = null;
        ObservableField<java.lang.String> viewModelEmailError = null;
        ObservableField<java.lang.String> viewModelPasswordError = null;
        ObservableField<java.lang.String> viewModelPasswordConfirmError = null;
        ObservableField<java.lang.Boolean> viewModelEmailErrorEnabled = null;
        ObservableField<java.lang.Boolean> viewModelPasswordErrorEnabled = null;
        ObservableField<java.lang.Boolean> viewModelPasswordConfirmErrorEnabled = null;
        PageTwoFragmentVM viewModel = mViewModel;

        // 0x7ff covers bits 0 to 10, the bits that can arrive from outside this method.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x602 is bits 1, 9 and 10: the email field changed, the view model was replaced, or
            // a full refresh is due.
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.email
                        viewModelEmail = viewModel.email;
                    }
                    // Points slot 1's listener at whatever email field is current, so later set
                    // calls on it mark bit 0x2.
                    updateRegistration(1, viewModelEmail);


                    if (viewModelEmail != null) {
                        // read viewModel.email.get()
                        viewModelEmailGet = viewModelEmail.get();
                    }
            }
            // 0x605 is bits 0, 2, 9 and 10. Both the error text and the enabled flag feed the
            // email error expression.
            if ((dirtyFlags & 0x605L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emailErrorEnabled
                        viewModelEmailErrorEnabled = viewModel.emailErrorEnabled;
                    }
                    updateRegistration(2, viewModelEmailErrorEnabled);


                    // read viewModel.emailErrorEnabled.get()
                    viewModelEmailErrorEnabledValueUnboxed = ViewDataBinding.safeUnbox(viewModelEmailErrorEnabled != null ? viewModelEmailErrorEnabled.get() : null);
                    // safeUnbox turns a null Boolean into false. These branch bits record which
                    // side of the error ternary applies for this pass only.
                    if(viewModelEmailErrorEnabledValueUnboxed) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
            }
            // 0x630 is bits 4, 5, 9 and 10, covering passwordConfirmError and
            // passwordConfirmErrorEnabled.
            if ((dirtyFlags & 0x630L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordConfirmErrorEnabled
                        viewModelPasswordConfirmErrorEnabled = viewModel.passwordConfirmErrorEnabled;
                    }
                    updateRegistration(5, viewModelPasswordConfirmErrorEnabled);


                    // read viewModel.passwordConfirmErrorEnabled.get()
                    viewModelPasswordConfirmErrorEnabledValueUnboxed = ViewDataBinding.safeUnbox(viewModelPasswordConfirmErrorEnabled != null ? viewModelPasswordConfirmErrorEnabled.get() : null);
                    if(viewModelPasswordConfirmErrorEnabledValueUnboxed) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
            }
            // 0x648 is bits 3, 6, 9 and 10, covering passwordError and passwordErrorEnabled.
            if ((dirtyFlags & 0x648L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordErrorEnabled
                        viewModelPasswordErrorEnabled = viewModel.passwordErrorEnabled;
                    }
                    updateRegistration(6, viewModelPasswordErrorEnabled);


                    // read viewModel.passwordErrorEnabled.get()
                    viewModelPasswordErrorEnabledValueUnboxed = ViewDataBinding.safeUnbox(viewModelPasswordErrorEnabled != null ? viewModelPasswordErrorEnabled.get() : null);
                    if(viewModelPasswordErrorEnabledValueUnboxed) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
            }
            // 0x680 is bits 7, 9 and 10, so only password changes, a new view model or a full
            // refresh reread the password text.
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.password
                        viewModelPassword = viewModel.password;
                    }
                    updateRegistration(7, viewModelPassword);


                    if (viewModelPassword != null) {
                        // read viewModel.password.get()
                        viewModelPasswordGet = viewModelPassword.get();
                    }
            }
            if ((dirtyFlags & 0x700L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.confirmPassword
                        viewModelConfirmPassword = viewModel.confirmPassword;
                    }
                    updateRegistration(8, viewModelConfirmPassword);


                    if (viewModelConfirmPassword != null) {
                        // read viewModel.confirmPassword.get()
                        viewModelConfirmPasswordGet = viewModelConfirmPassword.get();
                    }
            }
        }
        // 0x10000 is set just above only when emailErrorEnabled is true. While errors are
        // disabled, emailError is neither read nor re-registered on this pass.
        if ((dirtyFlags & 0x10000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.emailError
                    viewModelEmailError = viewModel.emailError;
                }
                updateRegistration(0, viewModelEmailError);


                if (viewModelEmailError != null) {
                    // read viewModel.emailError.get()
                    viewModelEmailErrorGet = viewModelEmailError.get();
                }
        }
        // Example: passwordError changes, so dirtyFlags is 0x8. Mask 0x648 matches, and if
        // passwordErrorEnabled is true, bit 0x1000 is added, so this block reads the message and
        // mboundView3 shows it.
        if ((dirtyFlags & 0x1000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.passwordError
                    viewModelPasswordError = viewModel.passwordError;
                }
                updateRegistration(3, viewModelPasswordError);


                if (viewModelPasswordError != null) {
                    // read viewModel.passwordError.get()
                    viewModelPasswordErrorGet = viewModelPasswordError.get();
                }
        }
        // 0x4000 is set only when passwordConfirmErrorEnabled is true, so the confirm error
        // message is fetched only then.
        if ((dirtyFlags & 0x4000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.passwordConfirmError
                    viewModelPasswordConfirmError = viewModel.passwordConfirmError;
                }
                updateRegistration(4, viewModelPasswordConfirmError);


                if (viewModelPasswordConfirmError != null) {
                    // read viewModel.passwordConfirmError.get()
                    viewModelPasswordConfirmErrorGet = viewModelPasswordConfirmError.get();
                }
        }

        // When the flag is false, this yields null even if passwordError holds text, so a disabled
        // layout is given no message.
        if ((dirtyFlags & 0x648L) != 0) {
            // read viewModel.passwordErrorEnabled.get() ? viewModel.passwordError.get() : null
            viewModelPasswordErrorEnabledErrorGet = ((viewModelPasswordErrorEnabledValueUnboxed) ? (viewModelPasswordErrorGet) : (null));
        }
        if ((dirtyFlags & 0x630L) != 0) {
            // read viewModel.passwordConfirmErrorEnabled.get() ? viewModel.passwordConfirmError.get() : null
            viewModelPasswordConfirmErrorEnabledErrorGet = ((viewModelPasswordConfirmErrorEnabledValueUnboxed) ? (viewModelPasswordConfirmErrorGet) : (null));
        }
        if ((dirtyFlags & 0x605L) != 0) {
            // read viewModel.emailErrorEnabled.get() ? viewModel.emailError.get() : null
            viewModelEmailErrorEnabledErrorGet = ((viewModelEmailErrorEnabledValueUnboxed) ? (viewModelEmailErrorGet) : (null));
        }

        if ((dirtyFlags & 0x700L) != 0) {
            TextViewBindingAdapter.setText(this.edtTxtConfirmPassword, viewModelConfirmPasswordGet);
        }
        // The text listeners are attached only on a full refresh. Because the fields and the view
        // model are read at callback time, replacing the view model needs no reattachment.
        if ((dirtyFlags & 0x400L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.edtTxtConfirmPassword, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    edtTxtConfirmPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.edtTxtEmail, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    edtTxtEmailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.edtTxtPassword, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    edtTxtPasswordandroidTextAttrChanged);
        }
        // The typed text round-trips here after an inverse listener's set.
        if ((dirtyFlags & 0x602L) != 0) {
            TextViewBindingAdapter.setText(this.edtTxtEmail, viewModelEmailGet);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            TextViewBindingAdapter.setText(this.edtTxtPassword, viewModelPasswordGet);
        }
        if ((dirtyFlags & 0x605L) != 0) {
            // setError receives the combined result, so it reruns whenever either the email error
            // text or its enabled flag changes.
            this.mboundView1.setError(viewModelEmailErrorEnabledErrorGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            // 0x604 leaves out bit 0x1 because the enabled state does not depend on the message
            // text.
            this.mboundView1.setErrorEnabled(viewModelEmailErrorEnabledValueUnboxed);
        }
        if ((dirtyFlags & 0x648L) != 0) {
            this.mboundView3.setError(viewModelPasswordErrorEnabledErrorGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            // 0x640 leaves out bit 0x8 for the same reason: only passwordErrorEnabled, a new view
            // model or a full refresh reach here.
            this.mboundView3.setErrorEnabled(viewModelPasswordErrorEnabledValueUnboxed);
        }
        if ((dirtyFlags & 0x630L) != 0) {
            this.mboundView5.setError(viewModelPasswordConfirmErrorEnabledErrorGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            // 0x620 leaves out bit 0x10, so a change to only the confirm message leaves the
            // enabled state untouched.
            this.mboundView5.setErrorEnabled(viewModelPasswordConfirmErrorEnabledValueUnboxed);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.emailError
        flag 1 (0x2L): viewModel.email
        flag 2 (0x4L): viewModel.emailErrorEnabled
        flag 3 (0x8L): viewModel.passwordError
        flag 4 (0x10L): viewModel.passwordConfirmError
        flag 5 (0x20L): viewModel.passwordConfirmErrorEnabled
        flag 6 (0x40L): viewModel.passwordErrorEnabled
        flag 7 (0x80L): viewModel.password
        flag 8 (0x100L): viewModel.confirmPassword
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
        flag 11 (0x800L): viewModel.passwordErrorEnabled.get() ? viewModel.passwordError.get() : null
        flag 12 (0x1000L): viewModel.passwordErrorEnabled.get() ? viewModel.passwordError.get() : null
        flag 13 (0x2000L): viewModel.passwordConfirmErrorEnabled.get() ? viewModel.passwordConfirmError.get() : null
        flag 14 (0x4000L): viewModel.passwordConfirmErrorEnabled.get() ? viewModel.passwordConfirmError.get() : null
        flag 15 (0x8000L): viewModel.emailErrorEnabled.get() ? viewModel.emailError.get() : null
        flag 16 (0x10000L): viewModel.emailErrorEnabled.get() ? viewModel.emailError.get() : null
    flag mapping end*/
}
