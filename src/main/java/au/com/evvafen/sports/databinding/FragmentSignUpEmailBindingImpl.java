/*
 * Binds the email sign-up screen's views to an EmailSignUpFragmentVM. Five observation slots track
 * the view model and four of its ObservableField<Boolean> fields, and a change in any of them sets
 * a dirty bit through onFieldChange. executeBindings then reads only the fields whose bits are
 * set, re-registers them and copies their values into the enabled state of the three page
 * indicators and btnSignUp. The close and sign-up buttons get click listeners that call back
 * through _internalCallbackOnClick to close or nextPage. All of these paths share mDirtyFlags,
 * which is guarded by a lock on this instance.
 */
package au.com.evvafen.sports.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import au.com.evvafen.sports.BR;
import au.com.evvafen.sports.R;

public class FragmentSignUpEmailBindingImpl extends FragmentSignUpEmailBinding implements au.com.evvafen.sports.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Nine views are found by id into slots 6 to 14. Slots 0 to 5 hold views found by tag: the
        // root, btnClose, indicators One, Two and Three at 2, 3 and 4, and btnSignUp at 5.
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.txtTitlePage, 7);
        sViewsWithIds.put(R.id.lytWrap, 8);
        sViewsWithIds.put(R.id.viewIndicatorDividerOne, 9);
        sViewsWithIds.put(R.id.viewIndicatorDividerTwo, 10);
        sViewsWithIds.put(R.id.txtVwPageIndicatorOneClick, 11);
        sViewsWithIds.put(R.id.txtVwPageIndicatorTwoClick, 12);
        sViewsWithIds.put(R.id.txtVwPageIndicatorThreeClick, 13);
        sViewsWithIds.put(R.id.lytContentFrame, 14);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    public FragmentSignUpEmailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the bindings array length: six views found by tag plus the nine ids registered
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentSignUpEmailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are five observable slots: 0 pageIndicatorOneEnabled, 1 pageIndicatorThreeEnabled,
        // 2 pageIndicatorTwoEnabled, 3 nextEnabled and 4 the view model. Three comes before Two,
        // so take each field's slot and bit from this order rather than from its name.
        super(bindingComponent, root, 5
            , (android.widget.ImageButton) bindings[1]
            , (com.renvolia.framework.view.AimButton) bindings[5]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.support.v7.widget.Toolbar) bindings[6]
            , (com.renvolia.framework.view.AimTextView) bindings[7]
            , (com.renvolia.framework.view.AimTextView) bindings[2]
            , (com.renvolia.framework.view.AimTextView) bindings[11]
            , (com.renvolia.framework.view.AimTextView) bindings[4]
            , (com.renvolia.framework.view.AimTextView) bindings[13]
            , (com.renvolia.framework.view.AimTextView) bindings[3]
            , (com.renvolia.framework.view.AimTextView) bindings[12]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            );
        // Tags used during mapping are cleared, except on btnSignUp, whose tag becomes the
        // muli_extra_bold string resource.
        this.btnClose.setTag(null);
        this.btnSignUp.setTag(btnSignUp.getResources().getString(R.string.muli_extra_bold));
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtVwPageIndicatorOne.setTag(null);
        this.txtVwPageIndicatorThree.setTag(null);
        this.txtVwPageIndicatorTwo.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 2);
        // mCallback18 carries source id 1 and mCallback19 carries 2; executeBindings puts
        // mCallback18 on btnClose and mCallback19 on btnSignUp.
        mCallback18 = new au.com.evvafen.sports.generated.callback.OnClickListener(this, 1);
        // This is called after both listeners exist so that the first pass can attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x20 is set, and it replaces the initial all-ones value. Because every mask
                // in executeBindings (0x31, 0x32, 0x34, 0x38) includes 0x20, this one bit makes a
                // pass re-read all four fields and re-attach the listeners.
                mDirtyFlags = 0x20L;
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
        // Only BR.viewModel is accepted; other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM ViewModel) {
        // Slot 4 is pointed at the new view model so that its whole-object changes reach
        // onChangeViewModel.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in all four field masks, so the next pass re-reads every field from the
            // new view model and moves slots 0 to 3 onto its fields.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; the return value tells the
        // caller whether a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPageIndicatorOneEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelPageIndicatorThreeEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelPageIndicatorTwoEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelNextEnabled((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModel((au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPageIndicatorOneEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelPageIndicatorOneEnabled, int fieldId) {
        switch (fieldId) {
            // Only BR._all, the id an ObservableField reports when it is set, marks the field
            // dirty; any other id returns false.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelPageIndicatorThreeEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelPageIndicatorThreeEnabled, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // Bit 0x2 belongs to slot 1, which is pageIndicatorThreeEnabled.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelPageIndicatorTwoEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelPageIndicatorTwoEnabled, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // Bit 0x4 belongs to slot 2, which is pageIndicatorTwoEnabled.
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelNextEnabled(android.databinding.ObservableField<java.lang.Boolean> ViewModelNextEnabled, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // Bit 0x8 belongs to slot 3 and drives btnSignUp's enabled state.
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM ViewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // A whole-object change on the view model sets 0x10, which makes the next pass
                    // re-read all four fields.
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock; a change that arrives during the
            // pass sets new bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals start as null and false, and each is applied only under the same mask that
        // computes it, so a missing view model leaves the matching view disabled.
        android.databinding.ObservableField<java.lang.Boolean> viewModelPageIndicatorOneEnabled = null;
        boolean viewModelPageIndicatorOneEnabledGet = false;
        android.databinding.ObservableField<java.lang.Boolean> viewModelPageIndicatorThreeEnabled = null;
        boolean viewModelPageIndicatorThreeEnabledGet = false;
        android.databinding.ObservableField<java.lang.Boolean> viewModelPageIndicatorTwoEnabled = null;
        boolean viewModelPageIndicatorTwoEnabledGet = false;
        android.databinding.ObservableField<java.lang.Boolean> viewModelNextEnabled = null;
        boolean viewModelNextEnabledGet = false;
        au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM viewModel = mViewModel;

        // 0x3f covers all six bits, and each inner mask combines one field's bit with 0x10 and
        // 0x20. Example: if only nextEnabled changes, dirtyFlags is 0x8. Then 0x8 & 0x31, 0x32 and
        // 0x34 are all 0, while 0x8 & 0x38 is not, so only btnSignUp is updated.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pageIndicatorOneEnabled
                        viewModelPageIndicatorOneEnabled = viewModel.pageIndicatorOneEnabled;
                    }
                    // Re-registering here points slot 0 at the current field object, so after a
                    // view-model swap the change events come from the new field.
                    updateRegistration(0, viewModelPageIndicatorOneEnabled);


                    // safeUnbox turns a null Boolean into false, so an unset value leaves the
                    // indicator disabled.
                    if (viewModelPageIndicatorOneEnabled != null) {
                        // read viewModel.pageIndicatorOneEnabled.get()
                        viewModelPageIndicatorOneEnabledGet = android.databinding.ViewDataBinding.safeUnbox(viewModelPageIndicatorOneEnabled.get());
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pageIndicatorThreeEnabled
                        viewModelPageIndicatorThreeEnabled = viewModel.pageIndicatorThreeEnabled;
                    }
                    // Slot 1 follows pageIndicatorThreeEnabled, matching the case order in
                    // onFieldChange.
                    updateRegistration(1, viewModelPageIndicatorThreeEnabled);


                    if (viewModelPageIndicatorThreeEnabled != null) {
                        // read viewModel.pageIndicatorThreeEnabled.get()
                        viewModelPageIndicatorThreeEnabledGet = android.databinding.ViewDataBinding.safeUnbox(viewModelPageIndicatorThreeEnabled.get());
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pageIndicatorTwoEnabled
                        viewModelPageIndicatorTwoEnabled = viewModel.pageIndicatorTwoEnabled;
                    }
                    // Slot 2 follows pageIndicatorTwoEnabled.
                    updateRegistration(2, viewModelPageIndicatorTwoEnabled);


                    if (viewModelPageIndicatorTwoEnabled != null) {
                        // read viewModel.pageIndicatorTwoEnabled.get()
                        viewModelPageIndicatorTwoEnabledGet = android.databinding.ViewDataBinding.safeUnbox(viewModelPageIndicatorTwoEnabled.get());
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nextEnabled
                        viewModelNextEnabled = viewModel.nextEnabled;
                    }
                    // With no view model, viewModelNextEnabled stays null here and btnSignUp ends
                    // up disabled.
                    updateRegistration(3, viewModelNextEnabled);


                    if (viewModelNextEnabled != null) {
                        // read viewModel.nextEnabled.get()
                        viewModelNextEnabledGet = android.databinding.ViewDataBinding.safeUnbox(viewModelNextEnabled.get());
                    }
            }
        }
        // The listeners are attached only on a full invalidation, such as the one the constructor
        // triggers.
        if ((dirtyFlags & 0x20L) != 0) {

            this.btnClose.setOnClickListener(mCallback18);
            this.btnSignUp.setOnClickListener(mCallback19);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // This runs under the same mask that computed viewModelNextEnabledGet, so it never
            // applies the untouched default from a skipped read.
            this.btnSignUp.setEnabled(viewModelNextEnabledGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.txtVwPageIndicatorOne.setEnabled(viewModelPageIndicatorOneEnabledGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.txtVwPageIndicatorThree.setEnabled(viewModelPageIndicatorThreeEnabledGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.txtVwPageIndicatorTwo.setEnabled(viewModelPageIndicatorTwoEnabledGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM viewModel = mViewModel;



        // The single earlier read of mViewModel means the null check and the call use the same
        // object, and with no view model the click does nothing. Id 2 (btnSignUp) calls nextPage;
        // id 1 (btnClose) calls close.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.nextPage();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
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
        flag 0 (0x1L): viewModel.pageIndicatorOneEnabled
        flag 1 (0x2L): viewModel.pageIndicatorThreeEnabled
        flag 2 (0x4L): viewModel.pageIndicatorTwoEnabled
        flag 3 (0x8L): viewModel.nextEnabled
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
