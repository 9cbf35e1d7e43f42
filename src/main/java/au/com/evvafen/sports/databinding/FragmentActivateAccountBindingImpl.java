/*
 * Ties an ActivateAccountFragmentVM to its layout through dirty flags. setViewModel and the
 * observed loginEnabled field set bits in mDirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits under the lock, reads loginEnabled and sets the login button's
 * enabled state. The one-time bit 0x4 also attaches two click callbacks. Each callback carries an
 * id, and _internalCallbackOnClick uses that id to call login or close on whichever model is
 * current at click time. For example, with loginEnabled true, setViewModel sets 0x2 and the pass
 * enables the button. A later loginEnabled.set(false) sets 0x1, and the next pass disables it.
 */
package au.com.evvafen.sports.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import au.com.evvafen.sports.BR;
import au.com.evvafen.sports.R;

import com.renvolia.framework.view.AimButton;
import com.renvolia.framework.view.AimTextView;

/**
 * Connects the activate-account layout to an ActivateAccountFragmentVM. The login button's enabled
 * state follows loginEnabled, and the two clicks call the view model.
 */
public class FragmentActivateAccountBindingImpl extends FragmentActivateAccountBinding implements au.com.evvafen.sports.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no binding expression, in the slots after the bound ones.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must agree with the casts in the private constructor: the toolbar is cast
        // from slot 3.
        sViewsWithIds.put(R.id.toolbar, 3);
        // The title text is cast from slot 4.
        sViewsWithIds.put(R.id.txtTitlePage, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The login button. It takes its enabled state and click callback from bindings but has no
     * public field.
     */
    @NonNull
    private final AimButton mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    /**
     * Carries callback id 1 and is attached to btnClose; mCallback16 carries id 2 and goes on the
     * login button. The ids must match the cases in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback15;

    public FragmentActivateAccountBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: 0 to 2 for bound views and 3 to 4 for the id-only views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentActivateAccountBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed slots: 0 is loginEnabled and 1 is the view model, as in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageButton) bindings[1]
            , (android.support.v7.widget.Toolbar) bindings[3]
            , (AimTextView) bindings[4]
            );
        // Clears the tag that mapBindings used to find this view, so the tag is free again.
        this.btnClose.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (AimButton) bindings[2];
        // Replaces the mapping tag with the muli_extra_bold string.
        this.mboundView2.setTag(mboundView2.getResources().getString(R.string.muli_extra_bold));
        // Links the root view to this binding, so a later bind on that view finds this instance.
        setRootTag(root);
        // listeners
        mCallback16 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 2);
        // Both callbacks are created before invalidateAll, so the first pass has listeners to
        // attach.
        mCallback15 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the one-time bit 0x4. The 0x7 mask in executeBindings includes it, so
                // the first pass both attaches listeners and sets the enabled state.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts at all ones, so this stays true until the first executeBindings
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false. A value of the wrong type
        // makes the cast throw ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ActivateAccountFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ActivateAccountFragmentVM ViewModel) {
        // Observes the new model in slot 1. Any object registered earlier in that slot stops being
        // observed.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that its viewModel property changed.
        notifyPropertyChanged(BR.viewModel);
        // Asks for a pass that will rebind with the new model.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the loginEnabled field that executeBindings registered, not the
                // model itself.
                return onChangeViewModelLoginEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ActivateAccountFragmentVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoginEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelLoginEnabled, int fieldId) {
        // Only BR._all is handled, which is the id an ObservableField reports when it changes. Any
        // other id leaves the flags unchanged and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ActivateAccountFragmentVM ViewModel, int fieldId) {
        // Only a whole-model change counts. A change to a single property of the model is ignored,
        // because the layout reads only loginEnabled, which slot 0 observes.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives during the
            // pass sets new bits and asks for another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ActivateAccountFragmentVM viewModel = mViewModel;
        boolean viewModelLoginEnabledUnboxed = false;
        android.databinding.ObservableField<java.lang.Boolean> viewModelLoginEnabled = null;
        java.lang.Boolean viewModelLoginEnabledGet = null;

        // Any of the three bits causes loginEnabled to be read again from the current model.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.loginEnabled
                    viewModelLoginEnabled = viewModel.loginEnabled;
                }
                // Moves observation to the current model's field. If there is no model, null drops
                // the old field, so its changes no longer reach this binding.
                updateRegistration(0, viewModelLoginEnabled);


                if (viewModelLoginEnabled != null) {
                    // read viewModel.loginEnabled.get()
                    viewModelLoginEnabledGet = viewModelLoginEnabled.get();
                }


                // read safeUnbox(viewModel.loginEnabled.get())
                viewModelLoginEnabledUnboxed = android.databinding.ViewDataBinding.safeUnbox(viewModelLoginEnabledGet);
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.btnClose.setOnClickListener(mCallback15);
            // Attached only on the first pass. The callbacks read mViewModel at click time, so
            // replacing the model needs no rewiring.
            this.mboundView2.setOnClickListener(mCallback16);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            this.mboundView2.setEnabled(viewModelLoginEnabledUnboxed);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ActivateAccountFragmentVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        // 2 is the login button (mboundView2) and 1 is btnClose. A click with no model does
        // nothing.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Reached from the login button's id 2, but only when a model is set.
                    viewModel.login();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Reached from btnClose's id 1. Like login, it does nothing without a model.
                    viewModel.close();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loginEnabled
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
