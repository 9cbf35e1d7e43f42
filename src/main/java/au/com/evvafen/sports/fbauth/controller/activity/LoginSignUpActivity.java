/*
 * Runs the sign-up and sign-in flow by pushing screens onto its own back stack and recording the
 * last one pushed in currentFragment. onCreate builds the Facebook callback manager, a Google
 * sign-in client and the FirebaseAuth handle, which screens reach through the getters, then picks
 * the first screen from two settings flags and the current user's providers. Each onResume reloads
 * the Firebase user; once its email is verified, it logs analytics and leaves for the main or
 * team-onboarding screen. The back key is handled by hand: it steps through email sign-up pages,
 * returns to sign-up, or leaves the flow after a remote config fetch.
 */
package au.com.evvafen.sports.fbauth.controller.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.OnboardingTeamActivity;
import au.com.evvafen.sports.controller.analytics.Action;
import au.com.evvafen.sports.controller.analytics.AnalyticsManager;
import au.com.evvafen.sports.controller.analytics.Category;
import au.com.evvafen.sports.controller.analytics.Label;
import au.com.evvafen.sports.databinding.ActivityLoginsignupBinding;
import au.com.evvafen.sports.fbauth.controller.fragment.other.ForgottenPasswordFragment;
import au.com.evvafen.sports.fbauth.controller.fragment.other.SignUpCompleteFragment;
import au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.ActivateAccountFragment;
import au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.LoginFragment;
import au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.ReSendEmailFragment;
import au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.SignUpFragment;
import au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.email.EmailSignUpFragment;
import au.com.evvafen.sports.fbauth.viewmodel.activity.LoginSignUpActivityVM;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ActivateAccountFragmentVM;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ReSendEmailFragmentVM;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserInfo;
import com.renvolia.framework.controller.activity.AimFragmentActivity;
import com.renvolia.framework.utils.AIMFragmentTransaction;
import com.renvolia.framework.utils.Log;

/**
 * Serves as the view for LoginSignUpActivityVM and as the listener for several fragment view
 * models, so screens call back here to navigate; it also receives Google client connection
 * failures.
 */
public class LoginSignUpActivity extends AimFragmentActivity implements LoginSignUpActivityVM.ViewInterface, GoogleApiClient.OnConnectionFailedListener, LoginFragmentVM.LoginListener, SignUpFragmentVM.SignUpListener, EmailSignUpFragmentVM.EmailSignUpListener, ReSendEmailFragmentVM.ReSendEmailListener, ActivateAccountFragmentVM.LoginListener {

    private ActivityLoginsignupBinding binding;
    private View view;
    /**
     * Facebook login results reach this through onActivityResult.
     */
    private CallbackManager mCallbackManager;
    /**
     * Built with enableAutoManage, so connecting and disconnecting follow this activity's
     * lifecycle and failures are delivered to onConnectionFailed.
     */
    private GoogleApiClient mGoogleApiClient;
    private FirebaseAuth mAuth;
    /**
     * Class of the screen last pushed by a show method, read by onKeyDown to pick back behaviour;
     * onCreate's direct SignUpFragment pushes leave it unchanged, so it can be null, which
     * onKeyDown treats like any screen other than email sign-up or login.
     */
    private Class<?> currentFragment;
    private TripleMSportsApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = TripleMSportsApp.getInstance();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_loginsignup);
        LoginSignUpActivityVM viewModel = new LoginSignUpActivityVM();
        view = binding.getRoot();
        // The view model is only local; it gets this activity as its view but is not kept in a
        // field.
        viewModel.setView(this);

        mCallbackManager = CallbackManager.Factory.create();

        // Asks Google sign-in for the account email and for an ID token issued for the web client
        // ID string resource.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.web_client_id))
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mAuth = FirebaseAuth.getInstance();

        // If either flag is present and true, the signed-in checks are skipped and sign-up is
        // shown at once; contains is checked first so getBoolean is never called on a missing key.
        if ((app.settings.contains("comingFromSettings") && app.settings.getBoolean("comingFromSettings")) || (app.settings.contains("comingFromInApp") && app.settings.getBoolean("comingFromInApp"))) {
            new AIMFragmentTransaction.Builder(SignUpFragment.class, this).setAddToBackStack(true).build().execute();
        } else { // standard launch
            // Only a current user with at least one provider entry can be sent to the resend-email
            // screen; every other case falls through to sign-up.
            if (mAuth != null && mAuth.getCurrentUser() != null && mAuth.getCurrentUser().getProviderData() != null && !mAuth.getCurrentUser().getProviderData().isEmpty()) {
                boolean sendEmail = false;
                // Any provider whose id contains neither "facebook" nor "google" counts as an
                // email account; because isEmailVerified belongs to the user, one such provider
                // plus an unverified email is enough. A password-only unverified user gets the
                // resend screen, while a Facebook-only user gets sign-up even if unverified.
                for (UserInfo userInfo : mAuth.getCurrentUser().getProviderData()) {
                    String provider = userInfo.getProviderId();
                    if (!provider.contains("facebook") && !provider.contains("google")) {
                        if (!mAuth.getCurrentUser().isEmailVerified()) {
                            sendEmail = true;
                            break;
                        }
                    }
                }
                if (sendEmail) {
                    showReSendEmail();
                } else {
                    new AIMFragmentTransaction.Builder(SignUpFragment.class, this).setAddToBackStack(true).build().execute();
                }
            } else {
                new AIMFragmentTransaction.Builder(SignUpFragment.class, this).setAddToBackStack(true).build().execute();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading refreshes the cached user, so a verification done outside the app, such as
        // following the email link, shows up in isEmailVerified; the listener is tied to this
        // activity.
        if (mAuth != null && mAuth.getCurrentUser() != null) {
            mAuth.getCurrentUser().reload().addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
            if (view != null) {
                // The check runs on the UI thread's queue through the root view, and is skipped if
                // the view is null.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAuth.getCurrentUser() != null && mAuth.getCurrentUser().isEmailVerified()) {
                            TripleMSportsApp app = TripleMSportsApp.getInstance();
                            if (app.getSignedInUser() != null && app.getSignedInUser().getLoginMethod() != null) {
                                // With no first_run setting the sign-up is logged under the
                                // onboarding category, otherwise under app start; nothing is
                                // logged without a signed-in user and login method.
                                if (!app.settings.contains("first_run")) {
                                    AnalyticsManager.getInstance().sendEvent(Category.ONBOARDING, Action.SIGN_UP, app.getSignedInUser().getLoginMethod());
                                } else {
                                    AnalyticsManager.getInstance().sendEvent(Category.APP_START, Action.SIGN_UP, app.getSignedInUser().getLoginMethod());
                                }
                            }
                            // Only when neither flag is true does it go on to the main screen (a
                            // team is already set) or team onboarding; otherwise finishing simply
                            // returns to whatever launched this flow.
                            if ((!app.settings.contains("comingFromSettings") || !app.settings.getBoolean("comingFromSettings")) && (!app.settings.contains("comingFromInApp") || !app.settings.getBoolean("comingFromInApp"))) {
                                if (TripleMSportsApp.getInstance().hasCurrentTeamId()) {
                                    startActivity(new Intent(LoginSignUpActivity.this, MainActivity.class));
                                } else {
                                    startActivity(new Intent(LoginSignUpActivity.this, OnboardingTeamActivity.class));
                                }
                            }
                            // Runs for every verified user, whichever branch was taken above.
                            finish();
                        }
                    }
                });
            }
                }
            });
        }
    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Shows a dismissable dialog only; no reconnect is attempted.
        Log.d("onConnectionFailed:" + connectionResult);

        new AlertDialog.Builder(LoginSignUpActivity.this)
                .setCancelable(true)
                .setMessage("Google Play Services error.")
                .setPositiveButton(getString(R.string.more_download_ok), null)
                .show();
    }

    @Override
    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    @Override
    public FirebaseAuth getFirebaseAuth() {
        return mAuth;
    }

    @Override
    public void showSignUpComplete() {
        // The test is that "password" contains the login method, so it matches "password" and any
        // substring of it; only then is the email sign-up success event sent.
        if (app.getSignedInUser() != null && app.getSignedInUser().loginMethod != null && "password".contains(app.getSignedInUser().loginMethod)) {
            AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP_SUCCESS, Label.EMAIL);
        }
        // Every show method follows this pattern: push the screen with back stack enabled, then
        // record its class so onKeyDown knows where the user is.
        new AIMFragmentTransaction.Builder(SignUpCompleteFragment.class, this).setAddToBackStack(true).build().execute();
        currentFragment = SignUpCompleteFragment.class;
    }

    @Override
    public void showEmailSignIn() {
        new AIMFragmentTransaction.Builder(EmailSignUpFragment.class, this).setAddToBackStack(true).build().execute();
        currentFragment = EmailSignUpFragment.class;

    }

    @Override
    public void showLogin() {
        new AIMFragmentTransaction.Builder(LoginFragment.class, this).setAddToBackStack(true).build().execute();
        currentFragment = LoginFragment.class;
    }

    @Override
    public void showReSendEmail() {
        new AIMFragmentTransaction.Builder(ReSendEmailFragment.class, this).setAddToBackStack(true).build().execute();
        currentFragment = ReSendEmailFragment.class;
    }

    @Override
    public void showActivateAccount() {
        // The analytics category comes from the analytics_category_for_login setting, as in the
        // other login events here.
        AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP_EMAIL, Label.VERIFY_SCREEN);
        new AIMFragmentTransaction.Builder(ActivateAccountFragment.class, this).setAddToBackStack(true).build().execute();
        currentFragment = ActivateAccountFragment.class;
    }

    @Override
    public void showForgottenPassword() {
        new AIMFragmentTransaction.Builder(ForgottenPasswordFragment.class, this).setAddToBackStack(true).build().execute();
        currentFragment = ForgottenPasswordFragment.class;
    }

    /**
     * handling facebook
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback manager reports whether the result was a Facebook one; results it does not
        // take need no further handling here.
        if (mCallbackManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
    }

    @Override
    public void reSendEmail() {
        // Does nothing at all without an auth handle, not even showing the activate-account
        // screen.
        if (mAuth == null) {
            return;
        }
        if (mAuth.getCurrentUser() != null && mAuth.getCurrentUser().getProviderData() != null && !mAuth.getCurrentUser().getProviderData().isEmpty()) {
            boolean sendEmail = false;
            for (UserInfo userInfo : app.mAuth.getCurrentUser().getProviderData()) {
                String provider = userInfo.getProviderId();
                // As in onCreate, a provider id without "facebook" or "google" marks an email
                // account, and only then is a verification email sent; social-only users get none.
                if (!provider.contains("facebook") && !provider.contains("google")) {
                    sendEmail = true;
                    break;
                }
            }
            if (sendEmail) {
                mAuth.getCurrentUser().sendEmailVerification();
            }
        } else if (mAuth.getCurrentUser() != null) {
            mAuth.getCurrentUser().sendEmailVerification();
        }
        // The activate-account screen is shown whether or not an email went out, including when
        // there is no current user.
        showActivateAccount();
    }

    @Override
    public void login() {
        // Login requests from the activate-account and login view models both land here and just
        // push the login screen.
        showLogin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Only the back key is handled; the whole branch is wrapped so that any exception ends
            // the activity.
            case KeyEvent.KEYCODE_BACK:
                try {
                    if (currentFragment != null && currentFragment.equals(EmailSignUpFragment.class)) {
                        // The email sign-up fragment is looked up by its class string as tag; on
                        // page 0 back leaves it and returns to the sign-up screen.
                        if (getFragment(EmailSignUpFragment.class.toString(), new Bundle()) != null && ((EmailSignUpFragment) getFragment(EmailSignUpFragment.class.toString(), new Bundle())).getPageNumber() == 0) {
                            AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP_EMAIL, Label.NAME_CANCEL);
                            new AIMFragmentTransaction.Builder(SignUpFragment.class, this).setAddToBackStack(true).build().execute();
                            currentFragment = SignUpFragment.class;
                        } else {
                            // Pages 1 and 2 log their own cancel event, then step back one page
                            // inside the fragment; for example on page 2 back logs DOB_CANCEL and
                            // shows page 1.
                            if (((EmailSignUpFragment) getFragment(EmailSignUpFragment.class.toString(), new Bundle())).getPageNumber() == 2) {
                                AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP_EMAIL, Label.DOB_CANCEL);
                            } else if (((EmailSignUpFragment) getFragment(EmailSignUpFragment.class.toString(), new Bundle())).getPageNumber() == 1) {
                                AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP_EMAIL, Label.EMAIL_CANCEL);
                            }
                            ((EmailSignUpFragment) getFragment(EmailSignUpFragment.class.toString(), new Bundle())).goBack();
                        }
                        // Consumed so the system does not also pop the back stack.
                        return true;
                    } else {
                        // Sent for every screen but email sign-up, so leaving the login screen
                        // logs both this and the LOGIN skip event.
                        AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP, Label.SKIP);
                        TripleMSportsApp app = TripleMSportsApp.getInstance();
                        // When entered from settings or in-app, back just closes the flow.
                        if ((app.settings.contains("comingFromSettings") && app.settings.getBoolean("comingFromSettings")) || (app.settings.contains("comingFromInApp") && app.settings.getBoolean("comingFromInApp"))) {
                            finish();
                        } else {
                            // From the login screen, back returns to sign-up instead of leaving.
                            if (currentFragment != null && currentFragment.equals(LoginFragment.class)) {
                                AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.LOGIN, Label.SKIP);
                                new AIMFragmentTransaction.Builder(SignUpFragment.class, this).setAddToBackStack(true).build().execute();
                                currentFragment = SignUpFragment.class;
                            } else {
                                // The value read here is not used.
                                app.firebaseRemoteConfig.getBoolean(getString(R.string.mandatory_sign_in));
                                long cacheExpiration = 0;
                                // A nonzero cacheExpirationSecs in the remote config section sets
                                // how old cached values may be, for example 3600 allows values up
                                // to an hour old; a missing or zero value keeps 0, and a
                                // non-numeric one throws and is caught below.
                                if (app.config.hasValue("remote", "cacheExpirationSecs") && Integer.valueOf(app.config.getValue("remote", "cacheExpirationSecs")) != 0) {
                                    cacheExpiration = Integer.valueOf(app.config.getValue("remote", "cacheExpirationSecs")); //seconds
                                }
                                // Developer mode always forces a fresh fetch.
                                if (app.firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                                    cacheExpiration = 0; // for testing
                                }
                                app.firebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // Fetched values are activated only on success; after a
                                        // failure the flag below is read from the values already
                                        // active.
                                        if (task.isSuccessful()) {
                                            app.firebaseRemoteConfig.activateFetched();
                                        }
                                        // When this flag is true, the app's launch intent is
                                        // started with CLEAR_TOP and an Exit extra, this activity
                                        // finishes and the process exits.
                                        if (app.firebaseRemoteConfig.getBoolean(getString(R.string.sign_in_screen_message))) {
                                            Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            i.putExtra("Exit", true);
                                            startActivity(i);

                                            finish();
                                            Runtime.getRuntime().exit(0);
                                        } else {
                                            // Otherwise the user goes on to the main screen or
                                            // team onboarding, the app's anonymous user handling
                                            // runs, and the flow ends.
                                            if (TripleMSportsApp.getInstance().hasCurrentTeamId()) {
                                                startActivity(new Intent(LoginSignUpActivity.this, MainActivity.class));
                                            } else {
                                                startActivity(new Intent(LoginSignUpActivity.this, OnboardingTeamActivity.class));
                                            }
                                            TripleMSportsApp.getInstance().manageAnonymousUser();
                                            finish();
                                        }
                                    }
                                });
                            }
                        }
                        // The key is consumed at once; navigation for this branch happens later in
                        // the fetch callback.
                        return true;
                    }

                } catch (Exception e) {
                    // Any failure while handling back, such as a bad config number or a missing
                    // fragment, just closes the activity.
                    finish();
                    return true;
                }

        }

        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Nothing is bound from the view model; it only needs this activity as its view.
     */
    @Override
    public void bindData(LoginSignUpActivityVM viewModel) {
    }

    /**
     * Deep links are ignored in this flow.
     */
    @Override
    public void launchDeepLinkPage(@NonNull String targetUrl) {
    }

}
