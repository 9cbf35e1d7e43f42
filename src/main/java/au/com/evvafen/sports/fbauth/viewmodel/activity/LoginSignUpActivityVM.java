/*
 * View-model for the login/sign-up activity. Its view contract adds only a deep-link launch, and
 * clearDown has no state of its own to release.
 */
package au.com.evvafen.sports.fbauth.viewmodel.activity;

import au.com.evvafen.sports.fbauth.viewmodel.ViewModel;

public class LoginSignUpActivityVM extends ViewModel<LoginSignUpActivityVM.ViewInterface> {

    public interface ViewInterface extends ViewModel.ViewInterface<LoginSignUpActivityVM> {

        void launchDeepLinkPage(String deepLink);

    }

    //--------------------------------------------------------
    // Lifecycle
    //--------------------------------------------------------

    @Override
    public void clearDown() {
    }
}
