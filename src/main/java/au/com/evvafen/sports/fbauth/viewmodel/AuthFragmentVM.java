/*
 * Base view-model for the auth fragments. It adds context and loading-spinner calls to the view
 * contract, and on clearDown it hides any spinner while the view is still attached, then drops the
 * view.
 */
package au.com.evvafen.sports.fbauth.viewmodel;

import android.content.Context;

public class AuthFragmentVM<T extends AuthFragmentVM.ViewInterface> extends ViewModel<T> {

    public interface ViewInterface<Z extends AuthFragmentVM> extends ViewModel.ViewInterface<Z> {

        Context getContext();
        void showLoading();
        void hideLoading();

    }

    //--------------------------------------------------------
    // Lifecycle
    //--------------------------------------------------------

    @Override
    public void clearDown() {
        getView().hideLoading();
        view = null;
    }

}
