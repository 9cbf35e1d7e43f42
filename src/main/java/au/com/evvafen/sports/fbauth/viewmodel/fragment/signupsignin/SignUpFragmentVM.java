/*
 * View model for the sign-up choice screen. Requests for the email sign-in or login screens go to
 * the listener, while terms, privacy, skip and close go to the bound view. After a successful
 * Firebase sign-in it runs the inherited handling, sends a login-success analytics event and moves
 * the user to the sign-up-complete step or to the home screen.
 */
package au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin;

import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.analytics.Action;
import au.com.evvafen.sports.controller.analytics.AnalyticsManager;
import au.com.evvafen.sports.controller.analytics.Label;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.LoginSignUpListener;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

public class SignUpFragmentVM extends SignUpSignInVM<SignUpFragmentVM.ViewInterface, SignUpFragmentVM.SignUpListener> {

    public interface ViewInterface extends SignUpSignInVM.ViewInterface<SignUpFragmentVM> {
        void showTerms();
        void showPrivacyPolicy();
        void close();
    }

    public interface SignUpListener extends LoginSignUpListener {
        void showLogin();
        void showEmailSignIn();
        void showSignUpComplete();
    }

    public void signInWithEmail() {
        if (listener == null) {
            return;
        }
        listener.showEmailSignIn();
    }

    public void alreadyHaveAccount() {
        if (listener == null) {
            return;
        }
        listener.showLogin();
    }

    public void terms() {
        getView().showTerms();
    }

    public void privacy() {
        getView().showPrivacyPolicy();
    }

    public void skip() {
        getView().skip();
    }

    /**
     * Runs the inherited handling first, then returns when currentUser is null. A provider entry
     * whose id contains facebook or google, or a verified email, goes home. An unverified
     * email-only account goes to sign-up complete, or home when no listener is set. An empty or
     * missing provider list also goes home.
     */
    @Override
    protected void handleFirebaseSignInSuccess(FirebaseUser currentUser, FirebaseAuth authIn) {
        super.handleFirebaseSignInSuccess(currentUser, authIn);
        if (currentUser == null) {
            return;
        }

        if (authIn != null && authIn.getCurrentUser() != null
                && authIn.getCurrentUser().getProviderData() != null
                && !authIn.getCurrentUser().getProviderData().isEmpty()) {
            AnalyticsManager.getInstance().sendEvent(
                    TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"),
                    Action.LOGIN_SUCCESS,
                    Label.EMAIL);
            // For example, a single provider entry "password" with an unverified email leaves this
            // false.
            boolean isEmailAuth = false;
            for (UserInfo info : authIn.getCurrentUser().getProviderData()) {
                String providerId = info.getProviderId();
                if (providerId.contains("facebook")
                        || providerId.contains("google")
                        || authIn.getCurrentUser().isEmailVerified()) {
                    isEmailAuth = true;
                }
            }
            if (!isEmailAuth  && listener != null) {
                listener.showSignUpComplete();
            } else {
                getView().startHomeActivity();
            }
        } else {
            getView().startHomeActivity();
        }
    }

    public void close() {
        getView().close();
    }

}
