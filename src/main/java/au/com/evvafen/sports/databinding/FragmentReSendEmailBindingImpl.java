/*
 * Binds a screen with a close button and a send button to a ReSendEmailFragmentVM. Clicks on
 * either button go through numbered click listeners to the view model's close or reSendEmail. The
 * send button's enabled state follows the view model's reSendEmailEnabled observable. Changes are
 * tracked in a three-bit dirty mask: setting the view model or receiving a change notification
 * sets a bit and asks for a rebind. executeBindings then takes and clears the mask under the lock
 * and updates only the affected views. Listeners are attached only when the full-invalidation bit
 * 0x4 is set, which invalidateAll does from the constructor.
 */
package au.com.evvafen.sports.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import au.com.evvafen.sports.BR;
import au.com.evvafen.sports.R;

import com.renvolia.framework.view.AimButton;
import com.renvolia.framework.view.AimTextView;

public class FragmentReSendEmailBindingImpl extends FragmentReSendEmailBinding implements au.com.evvafen.sports.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have an id but no binding expression get fixed slots 3 and 4 in the bindings
        // array, after slots 0–2 used by bound views. The 5 passed to mapBindings must exceed the
        // highest slot.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.txtTitlePage, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final AimButton mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;

    public FragmentReSendEmailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentReSendEmailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local field slots: slot 0 holds reSendEmailEnabled and slot
        // 1 the view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageButton) bindings[1]
            , (android.support.v7.widget.Toolbar) bindings[3]
            , (AimTextView) bindings[4]
            );
        this.btnClose.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (AimButton) bindings[2];
        // Unlike the other views, whose tags are cleared, the send button's tag is set to a string
        // resource.
        this.mboundView2.setTag(mboundView2.getResources().getString(R.string.muli_extra_bold));
        setRootTag(root);
        // listeners
        mCallback21 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 2);
        mCallback20 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 1);
        // This must come after the listeners are built, because the first executeBindings attaches
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 rather than OR-ing it marks the listeners for attachment. Since
                // 0x4 lies inside the 0x7 mask, the enabled state is recomputed as well.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ReSendEmailFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ReSendEmailFragmentVM ViewModel) {
        // Slot 1 subscribes to the new view model and drops any registration on the previous one,
        // so a later whole-object change notification from it reaches onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelReSendEmailEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ReSendEmailFragmentVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelReSendEmailEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelReSendEmailEnabled, int fieldId) {
        // Only a whole-object notification (BR._all) marks the binding dirty. Any other field id
        // returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ReSendEmailFragmentVM ViewModel, int fieldId) {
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
        // The mask is copied and cleared under the lock, so bits set by another thread while views
        // are updated stay for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ReSendEmailFragmentVM viewModel = mViewModel;
        boolean viewModelReSendEmailEnabledUnboxed = false;
        android.databinding.ObservableField<java.lang.Boolean> viewModelReSendEmailEnabled = null;
        java.lang.Boolean viewModelReSendEmailEnabledGet = null;

        // 0x7 covers all three bits. For example, a reSendEmailEnabled change sets 0x1, and 0x1 &
        // 0x7 = 1, so the value is read again; a new view model (0x2) or full invalidation (0x4)
        // also passes.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.reSendEmailEnabled
                    viewModelReSendEmailEnabled = viewModel.reSendEmailEnabled;
                }
                // The observable from the current view model, or null when there is none, goes
                // into slot 0, so switching view models stops listening to the old field.
                updateRegistration(0, viewModelReSendEmailEnabled);


                if (viewModelReSendEmailEnabled != null) {
                    // read viewModel.reSendEmailEnabled.get()
                    viewModelReSendEmailEnabledGet = viewModelReSendEmailEnabled.get();
                }


                // read safeUnbox(viewModel.reSendEmailEnabled.get())
                viewModelReSendEmailEnabledUnboxed = android.databinding.ViewDataBinding.safeUnbox(viewModelReSendEmailEnabledGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Listeners are set only on full invalidation. They read mViewModel when clicked, so a
            // new view model needs no reattachment.
            this.btnClose.setOnClickListener(mCallback20);
            this.mboundView2.setOnClickListener(mCallback21);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView2.setEnabled(viewModelReSendEmailEnabledUnboxed);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ReSendEmailFragmentVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A click while no view model is set does nothing.
                if (viewModelJavaLangObjectNull) {
                    viewModel.reSendEmail();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.close();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.reSendEmailEnabled
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
