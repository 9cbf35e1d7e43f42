/*
 * Drives a three-page email sign-up wizard: it keeps a zero-based page index, tells the view which
 * page fragment class to show, and keeps the Next button and the three page indicators in step
 * with that index. Each page view model writes its values into the shared user model and reports
 * whether it is complete through pageComplete, which sets nextEnabled. Next on the last page
 * passes the stored email and password to the view to create the Firebase account. The result
 * comes back through the overridden success and error handlers, and createUser fills the remaining
 * profile fields from the Firebase user and app state.
 */
package au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email;

import android.app.Activity;
import android.databinding.ObservableField;
import android.provider.Settings;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.analytics.Action;
import au.com.evvafen.sports.controller.analytics.AnalyticsManager;
import au.com.evvafen.sports.controller.analytics.Label;
import au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.email.PageOneFragment;
import au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.email.PageThreeFragment;
import au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.email.PageTwoFragment;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.LoginSignUpListener;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpSignInVM;
import au.com.evvafen.sports.utils.Utils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.NoSuchAlgorithmException;
import java.util.List;

public class EmailSignUpFragmentVM extends SignUpSignInVM<EmailSignUpFragmentVM.ViewInterface, EmailSignUpFragmentVM.EmailSignUpListener> {

    /**
     * Order matters: pageIdx indexes this array, so entry 0 is the page shown first and the last
     * entry is the page whose Next creates the account.
     */
    public Class[] pages = {PageOneFragment.class, PageTwoFragment.class, PageThreeFragment.class};
    /**
     * Zero-based and 0 by Java default; the navigation methods keep it between 0 and pages.length
     * - 1.
     */
    protected int pageIdx;
    public ObservableField<Boolean> nextEnabled = new ObservableField<>();
    public ObservableField<Boolean> pageIndicatorOneEnabled = new ObservableField<>();
    public ObservableField<Boolean> pageIndicatorTwoEnabled = new ObservableField<>();
    public ObservableField<Boolean> pageIndicatorThreeEnabled = new ObservableField<>();

    /**
     * Sets nextEnabled and the indicators before the base init, then shows the page at the current
     * index through the view reached via the base class, so a fresh instance opens on the first
     * page with Next disabled.
     */
    @Override
    public void init(Activity activity, EmailSignUpFragmentVM.EmailSignUpListener listener) {
        initialise();
        super.init(activity, listener);
        getView().showPage(pages[pageIdx]);
    }

    private void initialise() {
        nextEnabled.set(false);
        setPageIndicator(pageIdx);
    }

    /**
     * Lights exactly one indicator for indices 0, 1 and 2; any other value leaves all three as
     * they were.
     */
    private void setPageIndicator(int page) {
        switch (page) {
            case 0:
                pageIndicatorOneEnabled.set(true);
                pageIndicatorTwoEnabled.set(false);
                pageIndicatorThreeEnabled.set(false);
                break;
            case 1:
                pageIndicatorOneEnabled.set(false);
                pageIndicatorTwoEnabled.set(true);
                pageIndicatorThreeEnabled.set(false);
                break;
            case 2:
                pageIndicatorOneEnabled.set(false);
                pageIndicatorTwoEnabled.set(false);
                pageIndicatorThreeEnabled.set(true);
                break;
        }
    }

    public void close() {
        getView().close();
    }

    /**
     * On the last page, with three pages and pageIdx 2, the test 2 + 1 >= 3 holds, so instead of
     * advancing it shows loading and asks the view to sign up with the email and password that
     * page two copied into the user model. Without a listener nothing happens, because the
     * listener supplies the FirebaseAuth instance.
     */
    public void nextPage() {
        if (pageIdx + 1 >= pages.length) {
            if (listener != null) {
                AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP_EMAIL, Label.DOB_NEXT);
                getView().showLoading();
                getView().signUpToFirbaseWith(listener.getFirebaseAuth(), user.email, user.password);
                AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP, Label.EMAIL);
            }
            return;
        }
        // The label names the page just finished, 0 for the name page and 1 for the email page;
        // the last page's events are sent in the branch above.
        if (pageIdx == 0)
            AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP_EMAIL, Label.NAME_NEXT);
        else if (pageIdx == 1)
            AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP_EMAIL, Label.EMAIL_NEXT);
        pageIdx++;
        // The new page starts empty, so Next waits for its fields as on the first page.
        nextEnabled.set(false);
        getView().showPage(pages[pageIdx]);
        setPageIndicator(pageIdx);
    }

    /**
     * Indicator taps only move to a neighbouring page. For example, tapping indicator three from
     * page one does nothing, and forward moves go through nextPage with the same analytics as the
     * Next button.
     */
    public void clickPageOne() {
        if (pageIdx == 1) {
            previousPage();
        }
    }

    public void clickPageTwo() {
        if (pageIdx == 0) {
            nextPage();
        } else if (pageIdx == 2) {
            previousPage();
        }
    }

    public void clickPageThree() {
        if (pageIdx == 1) {
            nextPage();
        }
    }

    public int getPageNumber() {
        return pageIdx;
    }

    /**
     * Going back leaves nextEnabled as the page just left last reported it.
     */
    public void previousPage() {
        if (pageIdx > 0) {
            pageIdx--;
            getView().showPage(pages[pageIdx]);
            setPageIndicator(pageIdx);
        }
    }

    /**
     * Package-private hook that each page view model calls after validating, so Next reflects
     * whichever page reported last.
     */
    void pageComplete(boolean complete) {
        nextEnabled.set(complete);
    }

    /**
     * Fills the inherited user model from the signed-in Firebase user; a null user leaves the
     * model untouched.
     */
    @Override
    protected void createUser(FirebaseUser firebaseUser) {

        if (firebaseUser == null)
            return;
        user.setUid(firebaseUser.getUid());

        // The login method comes from the first provider entry, in list order, whose id contains
        // "facebook" or "google"; with neither, including an empty list, it falls back to "email".
        List<? extends UserInfo> info = firebaseUser.getProviderData();
        String loginType = null;
        for (UserInfo u: info
                ) {
            if (u.getProviderId().contains("facebook")) {
                loginType = "facebook";
                break;
            } else if (u.getProviderId().contains("google")) {
                loginType = "google";
                break;
            }
        }
        if (loginType == null) {
            loginType = "email";
        }
        user.setLoginMethod(loginType);

        // App Info
        if (TripleMSportsApp.getInstance().currentStation != null) {
            // An app name containing "Footy" selects the afl fields, and any other name selects
            // the nrl fields; the station is stored only when the app currently has one.
            if (TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy"))
                user.setAflStation(TripleMSportsApp.getInstance().currentStation.getValue("name"));
            else
                user.setNrlStation(TripleMSportsApp.getInstance().currentStation.getValue("name"));
        }

        // The team follows the same app-name rule and is stored only when a current team short
        // name exists.
        if (TripleMSportsApp.getInstance().getCurrentTeamShortName() != null) {

            if (TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy"))
                user.setAflTeam(TripleMSportsApp.getInstance().getCurrentTeamShortName());
            else
                user.setNrlTeam(TripleMSportsApp.getInstance().getCurrentTeamShortName());

        }

        // The hash is stored only when an email is set; any exception is printed and the method
        // goes on without the hash.
        try {
            if (user.getEmail() != null) {
                user.setEmailSha256(Utils.sha256(user.getEmail()));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The notification token is stored only when it is non-empty. The device id is read from
        // Android secure settings, but an exception in the token lookup skips both.
        try {
            if (FirebaseInstanceId.getInstance() != null && FirebaseInstanceId.getInstance().getToken() != null && !FirebaseInstanceId.getInstance().getToken().isEmpty())
                user.setNotificationToken(FirebaseInstanceId.getInstance().getToken());
            user.setDeviceId(Settings.Secure.getString(TripleMSportsApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sign In to Firebase is successful

    @Override
    protected void handleFirebaseSignInSuccess(FirebaseUser firebaseUser, FirebaseAuth mAuth) {
        // The base handling runs first; then loading is hidden and the listener, if any, shows the
        // completion screen.
        super.handleFirebaseSignInSuccess(firebaseUser, mAuth);
        hideLoading();
        if (listener != null)
            listener.showSignUpComplete();
    }

    @Override
    protected void handleFirebaseSignInError(Exception e) {
        super.handleFirebaseSignInError(e);
        // Every failure is counted as an email sign-up failure before the error is classified.
        AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP_FAIL, Label.EMAIL);
        // An existing account for this email keeps the user on the sign-up flow
        if (!(e instanceof FirebaseAuthUserCollisionException)
                || (!"ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL".equals(((FirebaseAuthUserCollisionException) e).getErrorCode())
                && !"ERROR_EMAIL_ALREADY_IN_USE".equals(((FirebaseAuthUserCollisionException) e).getErrorCode()))) {
            // Any other error, including collisions with other codes, sends the user to the home
            // screen.
            getView().startHomeActivity();
        }
        // Whichever branch ran, the wizard returns to the first page and its indicator, so a retry
        // starts again from the name page.
        pageIdx = 0;
        getView().showPage(pages[pageIdx]);
        setPageIndicator(pageIdx);
    }

    public interface ViewInterface extends SignUpSignInVM.ViewInterface<EmailSignUpFragmentVM> {

        void signUpToFirbaseWith(FirebaseAuth mAuth, String email, String password);


        void showPage(Class aClass);



        void close();
    }

    /**
     * showSignUpComplete is called only after a successful Firebase sign-in.
     */
    public interface EmailSignUpListener extends LoginSignUpListener {
        public void showSignUpComplete();
    }
}
