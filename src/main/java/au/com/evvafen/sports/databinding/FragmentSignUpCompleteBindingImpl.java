/*
 * Binds a sign-up-complete screen's views to a SignUpCompleteFragmentVM. The constructor maps the
 * inflated view tree, sets view tags and creates two click listeners, then invalidateAll schedules
 * executeBindings, which attaches those listeners. Clicks come back through
 * _internalCallbackOnClick and go to proceed or privacy on whichever view model is current when
 * the click arrives. A lock on this instance guards mDirtyFlags: setViewModel, onChangeViewModel
 * and invalidateAll set its bits, and executeBindings reads and clears them.
 */
package au.com.evvafen.sports.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import au.com.evvafen.sports.BR;
import au.com.evvafen.sports.R;

public class FragmentSignUpCompleteBindingImpl extends FragmentSignUpCompleteBinding implements au.com.evvafen.sports.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The toolbar, title and description are found by id into slots 3, 4 and 5 of the bindings
        // array. The casts in the private constructor show that slots 0, 1 and 2 hold the root
        // layout, btnComplete and txtVwPrivacyPolicy.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.txtTitlePage, 4);
        sViewsWithIds.put(R.id.txtDescription, 5);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;

    public FragmentSignUpCompleteBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 passed to mapBindings is the array length: the three views found by tag plus the
        // three ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSignUpCompleteBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 is the view model, which setViewModel
        // registers.
        super(bindingComponent, root, 1
            , (com.renvolia.framework.view.AimButton) bindings[1]
            , (android.support.v7.widget.Toolbar) bindings[3]
            , (com.renvolia.framework.view.AimTextView) bindings[5]
            , (com.renvolia.framework.view.AimTextView) bindings[4]
            , (com.renvolia.framework.view.AimTextView) bindings[2]
            );
        // The tag left from mapping is replaced with the muli_extra_bold string resource, while
        // the root's tag is cleared to null instead.
        this.btnComplete.setTag(btnComplete.getResources().getString(R.string.muli_extra_bold));
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtVwPrivacyPolicy.setTag(txtVwPrivacyPolicy.getResources().getString(R.string.muli_regular));
        setRootTag(root);
        // listeners
        mCallback13 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 1);
        // The second argument is the source id handed back to _internalCallbackOnClick: 1 for
        // mCallback13 and 2 for mCallback14.
        mCallback14 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 2);
        // This runs last so that both listeners exist before the first executeBindings attaches
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment overwrites the flags rather than ORing into them. 0x2 is the
                // only bit executeBindings acts on, so this bit alone re-attaches both click
                // listeners.
                mDirtyFlags = 0x2L;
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
        // Only BR.viewModel is accepted; any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.other.SignUpCompleteFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable au.com.evvafen.sports.fbauth.viewmodel.fragment.other.SignUpCompleteFragmentVM ViewModel) {
        // Observation slot 0 is pointed at the new view model so that its change events reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 marks a view-model change, but executeBindings only tests 0x2, so a new view
            // model rebinds nothing. This is harmless because the click handlers read mViewModel
            // at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.other.SignUpCompleteFragmentVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(au.com.evvafen.sports.fbauth.viewmodel.fragment.other.SignUpCompleteFragmentVM ViewModel, int fieldId) {
        switch (fieldId) {
            // Only whole-object notifications (BR._all) mark the binding dirty; property-specific
            // ids return false.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so any bits set during the pass are
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        au.com.evvafen.sports.fbauth.viewmodel.fragment.other.SignUpCompleteFragmentVM viewModel = mViewModel;
        // The listeners are attached only on a full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnComplete.setOnClickListener(mCallback13);
            this.txtVwPrivacyPolicy.setOnClickListener(mCallback14);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        au.com.evvafen.sports.fbauth.viewmodel.fragment.other.SignUpCompleteFragmentVM viewModel = mViewModel;



        // mViewModel was read into a local once, so the null check and the call see the same
        // object, and with no view model the click does nothing. Id 1 (btnComplete) calls proceed;
        // id 2 (txtVwPrivacyPolicy) calls privacy.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.proceed();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.privacy();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
