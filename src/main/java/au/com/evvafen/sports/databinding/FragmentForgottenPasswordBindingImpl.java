/*
 * Keeps the forgotten-password views in step with a ForgottenPasswordFragmentVM in both
 * directions. A new view model, or a change to its email, resetEnabled or emailErrorEnabled field,
 * sets bits in mDirtyFlags. executeBindings later takes and clears those bits and pushes only the
 * affected values into the email field, its input layout and the button in slot 4. Text typed into
 * the email field flows back through edtTxtEmailandroidTextAttrChanged into viewModel.email, and
 * the two click callbacks route to close() and sendEmail(). Reads of the view model and its fields
 * are null-guarded, falling back to null, false or no action.
 */
package au.com.evvafen.sports.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import au.com.evvafen.sports.BR;
import au.com.evvafen.sports.R;

public class FragmentForgottenPasswordBindingImpl extends FragmentForgottenPasswordBinding implements au.com.evvafen.sports.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.txtTitlePage, 6);
        sViewsWithIds.put(R.id.imgEmail, 7);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final au.com.evvafen.sports.view.AimTextInputLayout mboundView2;
    @NonNull
    private final com.renvolia.framework.view.AimButton mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener edtTxtEmailandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when the email text changes in the view and copies it into viewModel.email. If
        // either the view model or its email field is null, the typed text is dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.email.get()
            //         is viewModel.email.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtTxtEmail);
            // localize variables for thread safety
            // viewModel.email != null
            boolean viewModelEmailJavaLangObjectNull = false;
            // viewModel
            au.com.evvafen.sports.fbauth.viewmodel.fragment.other.ForgottenPasswordFragmentVM viewModel = mViewModel;
            // viewModel.email
            android.databinding.ObservableField<java.lang.String> viewModelEmail = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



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
     * Bit layout: 0x1 email, 0x2 resetEnabled, 0x4 emailErrorEnabled, 0x8 the view model itself,
     * 0x10 a full rebind. Starting at -1 sets every bit, so hasPendingBindings reports true before
     * the first executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentForgottenPasswordBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 8 view slots; sViewsWithIds says which
        // slot each id-only view takes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentForgottenPasswordBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observables this binding can watch, matching localFieldId cases 0 to
        // 3 in onFieldChange.
        super(bindingComponent, root, 4
                , (android.widget.ImageButton) bindings[1]
                , (au.com.evvafen.sports.view.AimTextInputEditText) bindings[3]
                , (android.widget.ImageView) bindings[7]
                , (android.support.v7.widget.Toolbar) bindings[5]
                , (com.renvolia.framework.view.AimTextView) bindings[6]
        );
        this.btnClose.setTag(null);
        this.edtTxtEmail.setTag(edtTxtEmail.getResources().getString(R.string.muli_regular));
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (au.com.evvafen.sports.view.AimTextInputLayout) bindings[2];
        this.mboundView2.setTag(mboundView2.getResources().getString(R.string.muli_regular));
        this.mboundView4 = (com.renvolia.framework.view.AimButton) bindings[4];
        this.mboundView4.setTag(mboundView4.getResources().getString(R.string.muli_extra_bold));
        setRootTag(root);
        // listeners
        mCallback31 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 2);
        mCallback30 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 1);
        // Schedules the first binding pass; no view values are written inside the constructor
        // itself.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned, not OR-ed: 0x10 is part of every mask tested in executeBindings, so this
            // one bit re-evaluates all expressions and also reattaches the listeners, which are
            // only set under 0x10.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted; any other id returns false and changes nothing, and a value
     * of another type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.other.ForgottenPasswordFragmentVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registering slot 3 watches the new view model and replaces the watch on the previous one.
     * Bit 0x8 then makes executeBindings re-read and re-register all three fields, so none stay
     * bound to the old view model.
     */
    public void setViewModel(@Nullable au.com.evvafen.sports.fbauth.viewmodel.fragment.other.ForgottenPasswordFragmentVM ViewModel) {
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 email, 1 resetEnabled, 2
        // emailErrorEnabled, 3 the view model; an unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelEmail((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeViewModelResetEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelEmailErrorEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3:
                return onChangeViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.other.ForgottenPasswordFragmentVM) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelEmail(android.databinding.ObservableField<java.lang.String> ViewModelEmail, int fieldId) {
        // Only a BR._all notification, which a plain ObservableField sends when set, marks email
        // dirty; any other field id returns false and requests no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelResetEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelResetEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelEmailErrorEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelEmailErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(au.com.evvafen.sports.fbauth.viewmodel.fragment.other.ForgottenPasswordFragmentVM ViewModel, int fieldId) {
        // Property-specific notifications from the view model are ignored; only a whole-object
        // BR._all change sets 0x8 and makes all three fields be re-read.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step means a change that arrives while
            // views are being updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.emailErrorEnabled
        android.databinding.ObservableField<java.lang.Boolean> viewModelEmailErrorEnabled = null;
        // viewModel.email.get()
        java.lang.String viewModelEmailGet = null;
        // viewModel.resetEnabled.get()
        boolean viewModelResetEnabledGet = false;
        // viewModel
        au.com.evvafen.sports.fbauth.viewmodel.fragment.other.ForgottenPasswordFragmentVM viewModel = mViewModel;
        // viewModel.email
        android.databinding.ObservableField<java.lang.String> viewModelEmail = null;
        // viewModel.resetEnabled
        android.databinding.ObservableField<java.lang.Boolean> viewModelResetEnabled = null;
        // viewModel.emailErrorEnabled.get()
        boolean viewModelEmailErrorEnabledGet = false;
        // viewModel.emailErrorEnabled.get() ? R.string.enter_valid_email : null
        java.lang.String viewModelEmailErrorEnabledViewModelEmailErrorEnabledGetRStringEnter_valid_emailRStringNull = null;

        // Example: only emailErrorEnabled changed, so dirtyFlags is 0x4. Here 0x4 & 0x1f is
        // nonzero, 0x4 & 0x19 and 0x4 & 0x1a are zero, and only the 0x1c branch runs.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    viewModelEmail = viewModel.email;
                }
                // Called even when the field is null, so slot 0 stops watching a field left over
                // from a previous view model.
                updateRegistration(0, viewModelEmail);
                if (viewModelEmail != null) {
                    viewModelEmailGet = viewModelEmail.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    viewModelResetEnabled = viewModel.resetEnabled;
                }
                updateRegistration(1, viewModelResetEnabled);
                // safeUnbox turns a null field or null value into false.
                viewModelResetEnabledGet = ViewDataBinding.safeUnbox(viewModelResetEnabled != null ? viewModelResetEnabled.get() : null);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    viewModelEmailErrorEnabled = viewModel.emailErrorEnabled;
                }
                updateRegistration(2, viewModelEmailErrorEnabled);
                viewModelEmailErrorEnabledGet = ViewDataBinding.safeUnbox(viewModelEmailErrorEnabled != null ? viewModelEmailErrorEnabled.get() : null);

                // mark which branch of the error text expression was taken
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModelEmailErrorEnabledGet) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if (viewModelEmailErrorEnabledGet) {
                    // Example: emailErrorEnabled true gives the enter_valid_email string as the
                    // error text and setErrorEnabled(true). False gives setError(null) and
                    // setErrorEnabled(false).
                    viewModelEmailErrorEnabledViewModelEmailErrorEnabledGetRStringEnter_valid_emailRStringNull = mboundView2.getResources().getString(R.string.enter_valid_email);
                } else {
                    viewModelEmailErrorEnabledViewModelEmailErrorEnabledGetRStringEnter_valid_emailRStringNull = null;
                }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Listeners are attached only under 0x10, meaning on the first pass or after
            // invalidateAll, not on every field change.
            this.btnClose.setOnClickListener(mCallback30);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtTxtEmail, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtTxtEmailandroidTextAttrChanged);
            this.mboundView4.setOnClickListener(mCallback31);
        }
        // Text is pushed only when email, the view model or a full rebind is dirty, so a change to
        // resetEnabled or emailErrorEnabled alone leaves the typed text untouched.
        if ((dirtyFlags & 0x19L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtTxtEmail, viewModelEmailGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.mboundView2.setError(viewModelEmailErrorEnabledViewModelEmailErrorEnabledGetRStringEnter_valid_emailRStringNull);
            this.mboundView2.setErrorEnabled(viewModelEmailErrorEnabledGet);
        }
        // A null view model or field leaves this button disabled, because the value arrives
        // through safeUnbox as false.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.mboundView4.setEnabled(viewModelResetEnabledGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        au.com.evvafen.sports.fbauth.viewmodel.fragment.other.ForgottenPasswordFragmentVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is the id each OnClickListener got in the constructor. When no view model is
        // set, the click is ignored.
        switch(sourceId) {
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.close();
                }
                break;
            }
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.sendEmail();
                }
                break;
            }
        }
    }
}
