/*
 * Concrete binding for the sign-up layout that routes seven clickable views to actions on the view
 * model. The constructor resolves the inflated tree into 18 view slots and hands most of them to
 * the parent constructor. It then clears the binding tags and creates seven click listeners, each
 * carrying a numeric source id, and calls invalidateAll. The next executeBindings attaches the
 * listeners. A later click enters _internalCallbackOnClick, which matches the id and calls the
 * matching method on whatever view model is current at that moment. mDirtyFlags, read and written
 * under synchronized(this), records pending work: bit 0x1 for a view-model change and bit 0x2 for
 * a full rebind.
 */
package au.com.evvafen.sports.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import au.com.evvafen.sports.BR;
import au.com.evvafen.sports.R;
import au.com.evvafen.sports.generated.callback.OnClickListener;

public class FragmentSignUpFromAppBindingImpl extends FragmentSignUpFromAppBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The slot numbers must line up with the indices read in the private constructor; for
        // example, toolbar goes to slot 8 and is read back from bindings[8].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.txtSignUpTitle, 9);
        sViewsWithIds.put(R.id.btnWrap, 10);
        sViewsWithIds.put(R.id.imgSignInFacebook, 11);
        sViewsWithIds.put(R.id.btnSignInFacebook, 12);
        sViewsWithIds.put(R.id.imgSignInGoogle, 13);
        sViewsWithIds.put(R.id.btnSignInGoogle, 14);
        sViewsWithIds.put(R.id.imgSignInEmail, 15);
        sViewsWithIds.put(R.id.btnSignInEmail, 16);
        sViewsWithIds.put(R.id.lytPrivacy, 17);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FragmentSignUpFromAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the slot count, covering indices 0 to 17 from the tags and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private FragmentSignUpFromAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, which is only the view model at local id
        // 0. The bindings indices map slots to constructor parameters; for example, bindings[5]
        // becomes txtVwTerms.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[1]
            , (com.renvolia.framework.view.AimTextView) bindings[16]
            , (com.renvolia.framework.view.AimTextView) bindings[12]
            , (com.renvolia.framework.view.AimTextView) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.support.v7.widget.Toolbar) bindings[8]
            , (com.renvolia.framework.view.AimTextView) bindings[9]
            , (com.renvolia.framework.view.AimTextView) bindings[7]
            , (com.renvolia.framework.view.AimTextView) bindings[6]
            , (com.renvolia.framework.view.AimTextView) bindings[5]
            );
        // Clears the binding tags mapBindings used to find these views, so those tags no longer
        // sit on the views.
        this.btnClose.setTag(null);
        this.lytSignInEmail.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        // These three views get a string resource as their tag instead of null, so anything that
        // reads their tag finds that value.
        this.txtVwAlreadyHaveAccount.setTag(txtVwAlreadyHaveAccount.getResources().getString(R.string.muli_bold));
        this.txtVwPrivacyPolicy.setTag(txtVwPrivacyPolicy.getResources().getString(R.string.muli_regular));
        this.txtVwTerms.setTag(txtVwTerms.getResources().getString(R.string.muli_regular));
        // Links the root view back to this binding so a later lookup by view can return this
        // instance.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        mCallback7 = new OnClickListener(this, 7);
        mCallback6 = new OnClickListener(this, 6);
        mCallback5 = new OnClickListener(this, 5);
        mCallback4 = new OnClickListener(this, 4);
        mCallback3 = new OnClickListener(this, 3);
        // Schedules the first executeBindings, which attaches all seven listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any 0x1 bit is dropped; that is harmless because the
                // 0x2 pass is the only branch that does work.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending. This binding has no child bindings to ask as
            // well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted; any other id returns false so the caller knows the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM ViewModel) {
        // Stops observing the previous view model and starts observing the new one under local id
        // 0. This must come before the assignment so onFieldChange events map to the current
        // object.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its viewModel property changed, then schedules a
        // rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only registered field; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM ViewModel, int fieldId) {
        // Only a whole-object change marks the binding dirty. Changes to single properties are
        // ignored because no view reads the view model's properties.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and clears them under the lock, so a change that arrives while
            // bindings run sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM viewModel = mViewModel;
        // Only a full invalidation rebinds the listeners. A view-model change alone needs no work
        // here, because clicks read mViewModel at the time of the click.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnClose.setOnClickListener(mCallback1);
            this.lytSignInEmail.setOnClickListener(mCallback4);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            this.txtVwAlreadyHaveAccount.setOnClickListener(mCallback7);
            this.txtVwPrivacyPolicy.setOnClickListener(mCallback6);
            this.txtVwTerms.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // An unknown sourceId matches no case, so the click is dropped. With no view model set,
        // every case does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.close();
                }
                break;
            }
            case 7: {
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.alreadyHaveAccount();
                }
                break;
            }
            case 6: {
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.privacy();
                }
                break;
            }
            case 5: {
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.terms();
                }
                break;
            }
            case 2: {
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.signInWithFacebook();
                }
                break;
            }
            case 4: {
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.signInWithEmail();
                }
                break;
            }
            case 3: {
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.signInWithGoogle();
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
