/*
 * Connects eight clickable views of the sign-up layout to SignUpFragmentVM actions. Each view gets
 * a numbered click listener whose source id picks one view model method in
 * _internalCallbackOnClick: close, Facebook, Google or email sign-in, terms, privacy,
 * already-have-account or skip. No view property is bound to view model data. The view model bit
 * 0x1 is set and cleared, but executeBindings acts only on the full-invalidation bit 0x2, which
 * attaches the listeners. The view model is read at click time, so a replacement takes effect on
 * the next click without rebinding.
 */
package au.com.evvafen.sports.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import au.com.evvafen.sports.BR;
import au.com.evvafen.sports.R;

import com.renvolia.framework.view.AimTextView;

public class FragmentSignUpBindingImpl extends FragmentSignUpBinding implements au.com.evvafen.sports.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an id but no binding expression take slots 9–18, after slots 0–8 used by
        // views that carry listeners or tags. The 19 passed to mapBindings is one past the highest
        // slot.
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.txtSignUpTitle, 10);
        sViewsWithIds.put(R.id.btnWrap, 11);
        sViewsWithIds.put(R.id.imgSignInFacebook, 12);
        sViewsWithIds.put(R.id.btnSignInFacebook, 13);
        sViewsWithIds.put(R.id.imgSignInGoogle, 14);
        sViewsWithIds.put(R.id.btnSignInGoogle, 15);
        sViewsWithIds.put(R.id.imgSignInEmail, 16);
        sViewsWithIds.put(R.id.btnSignInEmail, 17);
        sViewsWithIds.put(R.id.lytPrivacy, 18);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    public FragmentSignUpBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentSignUpBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed field slot: slot 0, the view model. The array indices do not
        // follow field order; for example btnSignInEmail is slot 17, while the clickable email row
        // lytSignInEmail is slot 4.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[1]
            , (AimTextView) bindings[17]
            , (AimTextView) bindings[13]
            , (AimTextView) bindings[15]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.support.v7.widget.Toolbar) bindings[9]
            , (AimTextView) bindings[10]
            , (AimTextView) bindings[7]
            , (AimTextView) bindings[6]
            , (AimTextView) bindings[8]
            , (AimTextView) bindings[5]
            );
        this.btnClose.setTag(null);
        this.lytSignInEmail.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView2 and mboundView3 are containers at slots 2 and 3 with no public field. They
        // receive the Facebook and Google listeners (source ids 2 and 3), so the containers, not
        // the btnSignIn text views, handle those clicks.
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        // These four text views get string resources as tags, while the other bound views have
        // their tags cleared.
        this.txtVwAlreadyHaveAccount.setTag(txtVwAlreadyHaveAccount.getResources().getString(R.string.muli_bold));
        this.txtVwPrivacyPolicy.setTag(txtVwPrivacyPolicy.getResources().getString(R.string.muli_regular));
        this.txtVwSkip.setTag(txtVwSkip.getResources().getString(R.string.muli_regular));
        this.txtVwTerms.setTag(txtVwTerms.getResources().getString(R.string.muli_regular));
        setRootTag(root);
        // listeners
        mCallback27 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 6);
        mCallback28 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 7);
        mCallback25 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 4);
        mCallback26 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 5);
        mCallback23 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 2);
        mCallback24 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 3);
        mCallback29 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 8);
        mCallback22 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 1);
        // Must follow listener creation, since the first executeBindings attaches these listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops a pending 0x1. This loses nothing, because executeBindings
                // acts on 0x1 alone in no way.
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
        if (BR.viewModel == variableId) {
            setViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM ViewModel) {
        // Slot 0 subscribes to the new view model and releases the previous one.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM ViewModel, int fieldId) {
        // Only a whole-object notification (BR._all) sets the view model bit. Other field ids
        // return false and request no rebind.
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
        // The mask is copied and cleared under the lock, so bits set meanwhile by another thread
        // survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM viewModel = mViewModel;
        // Only full invalidation reaches this branch. setViewModel sets just 0x1, so the views
        // stay as they are and the listeners pick up the new view model when clicked.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnClose.setOnClickListener(mCallback22);
            this.lytSignInEmail.setOnClickListener(mCallback25);
            this.mboundView2.setOnClickListener(mCallback23);
            this.mboundView3.setOnClickListener(mCallback24);
            this.txtVwAlreadyHaveAccount.setOnClickListener(mCallback28);
            this.txtVwPrivacyPolicy.setOnClickListener(mCallback27);
            this.txtVwSkip.setOnClickListener(mCallback29);
            this.txtVwTerms.setOnClickListener(mCallback26);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM viewModel = mViewModel;


        // Each case is matched by source id, so case order is irrelevant. A source id with no case
        // does nothing.
        switch(sourceId) {
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no view model set, the click is ignored. The same check guards every branch
                // below.
                if (viewModelJavaLangObjectNull) {
                    viewModel.privacy();
                }
                break;
            }
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.alreadyHaveAccount();
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.signInWithEmail();
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.terms();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.signInWithFacebook();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.signInWithGoogle();
                }
                break;
            }
            case 8: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.skip();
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
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
