/*
 * Connects the login layout's views to a LoginFragmentVM. It pushes the view model's observable
 * email, password, error and login-enabled fields into the views, copies text typed into the two
 * edit fields back into the model, and routes five click sources to view model actions. Changes
 * are tracked as bits in mAimDirtyFlags. setViewModel, onFieldChange and invalidateAll set bits
 * and request a rebind; executeBindings later takes and clears the bits under the lock and
 * refreshes only the views whose bits are set. Each observable field is re-registered during
 * executeBindings, so listening follows whichever field objects the current view model holds.
 */
package au.com.evvafen.sports.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import au.com.evvafen.sports.BR;
import au.com.evvafen.sports.R;

/**
 * Implements the click Listener so that the five OnClickListener instances built in the
 * constructor call back into _internalCallbackOnClick, each with its own source id.
 */
public class FragmentLoginBindingImpl extends FragmentLoginBinding implements au.com.evvafen.sports.generated.callback.OnClickListener.Listener {

    /**
     * Null, so mapBindings is given no table of included layouts.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no binding expression to their slot in the bindings
        // array. For example, mapBindings places the toolbar at index 10. Slots 10 to 17 are the
        // ones the constructor reads for the toolbar, the title and the sign-in images and texts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.txtTitlePage, 11);
        sViewsWithIds.put(R.id.imgSignInFacebook, 12);
        sViewsWithIds.put(R.id.btnSignInFacebook, 13);
        sViewsWithIds.put(R.id.imgSignInGoogle, 14);
        sViewsWithIds.put(R.id.btnSignInGoogle, 15);
        sViewsWithIds.put(R.id.imgEmail, 16);
        sViewsWithIds.put(R.id.imgPass, 17);
    }
    /**
     * These views are reached through the bindings array but have no public field in the parent
     * class. They are kept here so executeBindings can set their listeners, error state and
     * enabled state.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final au.com.evvafen.sports.view.AimTextInputLayout mboundView4;
    @NonNull
    private final au.com.evvafen.sports.view.AimTextInputLayout mboundView6;
    @NonNull
    private final com.renvolia.framework.view.AimButton mboundView8;
    /**
     * One click listener per clickable view. The number in each name is not the source id it is
     * built with: mCallback8 carries id 1 and is set on btnClose, and mCallback12 carries id 5.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    /**
     * Runs when the email field's text changes. It reads the current text and stores it into
     * viewModel.email, and does nothing if the view model or its email field is null. The view
     * model is read once into a local, so the null check and the set use the same object.
     */
    private android.databinding.InverseBindingListener edtTxtEmailandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.email.get()
            //         is viewModel.email.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtTxtEmail);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel = mViewModel;
            // viewModel.email != null
            boolean viewModelEmailJavaLangObjectNull = false;
            // viewModel.email
            android.databinding.ObservableField<java.lang.String> viewModelEmail = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelEmail = viewModel.email;

                viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
                if (viewModelEmailJavaLangObjectNull) {

                    viewModelEmail.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same flow as the email listener, for the password edit field and viewModel.password.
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
            // viewModel.password
            android.databinding.ObservableField<java.lang.String> viewModelPassword = null;
            // viewModel
            au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPassword = viewModel.password;

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {

                    viewModelPassword.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Pending-change bits, one per source: 0x1 email, 0x2 emailErrorEnabled, 0x4
     * passwordErrorEnabled, 0x8 password, 0x10 the view model itself, 0x20 loginEnabled, 0x40 a
     * full rebind. It starts as -1L (every bit) until the constructor's invalidateAll sets it to
     * 0x40. Every read and write happens inside synchronized(this).
     */
    private  long mAimDirtyFlags = -1L;

    public FragmentLoginBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for an 18-slot array (indices 0 to 17), filled from the layout's view
        // tags and from sViewsWithIds, then hands it to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observed fields, matching slots 0 to 5 in updateRegistration and
        // onFieldChange. The array indices pick the views passed to the parent's public fields;
        // for example, bindings[1] is btnClose, and bindings[5] and bindings[7] are the email and
        // password edits.
        super(bindingComponent, root, 6
                , (android.widget.ImageButton) bindings[1]
                , (com.renvolia.framework.view.AimTextView) bindings[13]
                , (com.renvolia.framework.view.AimTextView) bindings[15]
                , (au.com.evvafen.sports.view.AimTextInputEditText) bindings[5]
                , (au.com.evvafen.sports.view.AimTextInputEditText) bindings[7]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[14]
                , (android.support.v7.widget.Toolbar) bindings[10]
                , (com.renvolia.framework.view.AimTextView) bindings[11]
                , (com.renvolia.framework.view.AimTextView) bindings[9]
                );
        // Views with no other tag get null as their tag. The edit fields, input layouts, button
        // and forgotten-password text instead get the text of a string resource as their tag.
        this.btnClose.setTag(null);
        this.edtTxtEmail.setTag(edtTxtEmail.getResources().getString(R.string.muli_regular));
        this.edtTxtPassword.setTag(edtTxtPassword.getResources().getString(R.string.muli_regular));
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (au.com.evvafen.sports.view.AimTextInputLayout) bindings[4];
        this.mboundView4.setTag(mboundView4.getResources().getString(R.string.muli_regular));
        this.mboundView6 = (au.com.evvafen.sports.view.AimTextInputLayout) bindings[6];
        this.mboundView6.setTag(mboundView6.getResources().getString(R.string.muli_regular));
        this.mboundView8 = (com.renvolia.framework.view.AimButton) bindings[8];
        this.mboundView8.setTag(mboundView8.getResources().getString(R.string.muli_extra_bold));
        this.txtVwForgottenPassword.setTag(txtVwForgottenPassword.getResources().getString(R.string.muli_bold));
        // Marks the root view with this binding, so a later lookup or bind on the same view can
        // find it.
        setRootTag(root);
        // listeners
        mCallback9 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 2);
        // The source ids 1 to 5 choose the case in _internalCallbackOnClick: 1 close, 2
        // loginWithFacebook, 3 loginWithGoogle, 4 signInEmail, 5 forgottenPassword.
        mCallback8 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 1);
        mCallback11 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 4);
        mCallback12 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 5);
        mCallback10 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 3);
        // Schedules the first full bind, so the listeners and the field values are applied once
        // the rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. The 0x40 bit alone selects every branch of
                // executeBindings, because each mask there (0x51, 0x52, 0x54, 0x58, 0x70) includes
                // 0x40.
                mAimDirtyFlags = 0x40L;
        }
        // Defers the work to a later executeBindings call instead of binding now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the full-rebind bit left by invalidateAll.
            if (mAimDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable id is accepted; any other id returns false and changes
        // nothing.
        if (BR.viewModel == variableId) {
            setViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM ViewModel) {
        // Moves the slot 4 listener to the new view model object, so later notifications from it
        // reach onChangeViewModel.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in every field mask, so a new view model makes the next pass re-read and
            // re-register all five fields.
            mAimDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls in executeBindings and setViewModel.
        // A change in slot n sets that field's bit and returns true so a rebind follows. Unknown
        // slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmail((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelEmailErrorEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelPasswordErrorEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelPassword((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM) object, fieldId);
            case 5 :
                return onChangeViewModelLoginEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmail(android.databinding.ObservableField<java.lang.String> ViewModelEmail, int fieldId) {
        // Only a whole-object change (BR._all) sets the bit. This is the id ObservableField.set
        // notifies with. Any other property id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mAimDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmailErrorEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelEmailErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mAimDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordErrorEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelPasswordErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mAimDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(android.databinding.ObservableField<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mAimDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object notification from the view model sets 0x10, which, as in setViewModel, makes
     * the next pass re-read every field.
     */
    private boolean onChangeViewModel(au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mAimDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoginEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelLoginEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mAimDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock. Changes that arrive during this pass then set
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mAimDirtyFlags;
            mAimDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass uses a single view model even if setViewModel
        // runs meanwhile.
        au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel = mViewModel;
        java.lang.String viewModelEmailGet = null;
        boolean viewModelEmailErrorEnabledGet = false;
        java.lang.String viewModelEmailErrorEnabledText = null;
        boolean viewModelPasswordErrorEnabledGet = false;
        java.lang.String viewModelPasswordErrorEnabledText = null;
        java.lang.String viewModelPasswordGet = null;
        boolean viewModelLoginEnabledGet = false;

        // 0x7f covers all seven source bits. With none of them set, no field is read, and only the
        // apply steps below can run.
        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x51 is email 0x1, view model 0x10 and full 0x40. The field is re-registered to slot
            // 0 even when it is null, so if the view model is null or holds a null email, slot 0
            // follows that null and viewModelEmailGet stays null.
            if ((dirtyFlags & 0x51L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelEmail = null;
                if (viewModel != null) {
                    viewModelEmail = viewModel.email;
                }
                updateRegistration(0, viewModelEmail);
                if (viewModelEmail != null) {
                    // read viewModel.email.get()
                    viewModelEmailGet = viewModelEmail.get();
                }
            }
            // 0x52 selects emailErrorEnabled. safeUnbox turns a null field or a null value into
            // false. A true value gives the enter_valid_email string as error text; false gives
            // null.
            if ((dirtyFlags & 0x52L) != 0) {
                android.databinding.ObservableField<java.lang.Boolean> viewModelEmailErrorEnabled = null;
                if (viewModel != null) {
                    viewModelEmailErrorEnabled = viewModel.emailErrorEnabled;
                }
                updateRegistration(1, viewModelEmailErrorEnabled);
                // read android.databinding.ViewDataBinding.safeUnbox(viewModel.emailErrorEnabled.get())
                viewModelEmailErrorEnabledGet = android.databinding.ViewDataBinding.safeUnbox(viewModelEmailErrorEnabled != null ? viewModelEmailErrorEnabled.get() : null);
                if ((dirtyFlags & 0x52L) != 0) {
                    if (viewModelEmailErrorEnabledGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // read viewModel.emailErrorEnabled.get() ? @string/enter_valid_email : null
                viewModelEmailErrorEnabledText = ((viewModelEmailErrorEnabledGet) ? (mboundView4.getResources().getString(R.string.enter_valid_email)) : null);
            }
            // 0x54 selects passwordErrorEnabled, with the same null-to-false rule. A true value
            // gives the enter_valid_password string as error text.
            if ((dirtyFlags & 0x54L) != 0) {
                android.databinding.ObservableField<java.lang.Boolean> viewModelPasswordErrorEnabled = null;
                if (viewModel != null) {
                    viewModelPasswordErrorEnabled = viewModel.passwordErrorEnabled;
                }
                updateRegistration(2, viewModelPasswordErrorEnabled);
                // read android.databinding.ViewDataBinding.safeUnbox(viewModel.passwordErrorEnabled.get())
                viewModelPasswordErrorEnabledGet = android.databinding.ViewDataBinding.safeUnbox(viewModelPasswordErrorEnabled != null ? viewModelPasswordErrorEnabled.get() : null);
                if ((dirtyFlags & 0x54L) != 0) {
                    if (viewModelPasswordErrorEnabledGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // read viewModel.passwordErrorEnabled.get() ? @string/enter_valid_password : null
                viewModelPasswordErrorEnabledText = ((viewModelPasswordErrorEnabledGet) ? (mboundView6.getResources().getString(R.string.enter_valid_password)) : null);
            }
            // 0x58 selects the password field. It is re-registered to slot 3 even when null, which
            // leaves viewModelPasswordGet null.
            if ((dirtyFlags & 0x58L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelPassword = null;
                if (viewModel != null) {
                    viewModelPassword = viewModel.password;
                }
                updateRegistration(3, viewModelPassword);
                if (viewModelPassword != null) {
                    // read viewModel.password.get()
                    viewModelPasswordGet = viewModelPassword.get();
                }
            }
            // 0x70 is loginEnabled 0x20, view model 0x10 and full 0x40. A missing view model or
            // field reads as false, so the button in mboundView8 is disabled until loginEnabled
            // holds true.
            if ((dirtyFlags & 0x70L) != 0) {
                android.databinding.ObservableField<java.lang.Boolean> viewModelLoginEnabled = null;
                if (viewModel != null) {
                    viewModelLoginEnabled = viewModel.loginEnabled;
                }
                updateRegistration(5, viewModelLoginEnabled);
                // read android.databinding.ViewDataBinding.safeUnbox(viewModel.loginEnabled.get())
                viewModelLoginEnabledGet = android.databinding.ViewDataBinding.safeUnbox(viewModelLoginEnabled != null ? viewModelLoginEnabled.get() : null);
            }
        }

        // Click listeners and text watchers are attached only on a full rebind, because they do
        // not depend on field values. The watchers call the inverse listeners above, so typing
        // updates the model.
        if ((dirtyFlags & 0x40L) != 0) {
            this.btnClose.setOnClickListener(mCallback8);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtTxtEmail, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtTxtEmailandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtTxtPassword, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtTxtPasswordandroidTextAttrChanged);
            this.mboundView2.setOnClickListener(mCallback9);
            this.mboundView3.setOnClickListener(mCallback10);
            this.mboundView8.setOnClickListener(mCallback11);
            this.txtVwForgottenPassword.setOnClickListener(mCallback12);
        }
        // Each apply mask equals its read mask above, so a view is written only when its value was
        // read in this same pass. This avoids writing the null or false defaults of a skipped
        // read.
        if ((dirtyFlags & 0x51L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtTxtEmail, viewModelEmailGet);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtTxtPassword, viewModelPasswordGet);
        }
        // The error text is set first and then errorEnabled. When the flag is false, the text is
        // null and the error display is switched off.
        if ((dirtyFlags & 0x52L) != 0) {
            this.mboundView4.setError(viewModelEmailErrorEnabledText);
            this.mboundView4.setErrorEnabled(viewModelEmailErrorEnabledGet);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            this.mboundView6.setError(viewModelPasswordErrorEnabledText);
            this.mboundView6.setErrorEnabled(viewModelPasswordErrorEnabledGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.mboundView8.setEnabled(viewModelLoginEnabledGet);
        }
    }

    // =================================================================================================================
    // Listeners
    // =================================================================================================================
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each OnClickListener was built with; the clicked view argument is not
        // used. Each case reads mViewModel once and skips the call when it is null, so clicks
        // before setViewModel do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel.close()
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                            viewModel.close();
                }
                break;
            }
            // Id 2 comes from mboundView2 via mCallback9.
            case 2: {
                // localize variables for thread safety
                // viewModel.loginWithFacebook()
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                            viewModel.loginWithFacebook();
                }
                break;
            }
            // Id 3 comes from mboundView3 via mCallback10.
            case 3: {
                // localize variables for thread safety
                // viewModel.loginWithGoogle()
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                            viewModel.loginWithGoogle();
                }
                break;
            }
            // Id 4 comes from mboundView8, the button whose enabled state follows loginEnabled, so
            // it fires only while that button is enabled.
            case 4: {
                // localize variables for thread safety
                // viewModel.signInEmail()
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                            viewModel.signInEmail();
                }
                break;
            }
            // Id 5 comes from txtVwForgottenPassword via mCallback12.
            case 5: {
                // localize variables for thread safety
                // viewModel.forgottenPassword()
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                            viewModel.forgottenPassword();
                }
                break;
            }
        }
    }
}
