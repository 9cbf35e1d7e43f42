/*
 * Robolectric tests that start the app at launch, go through location and station onboarding to
 * LoginSignUpActivity, and then drive the account screens by clicking views and typing into
 * fields. Provider results come back through receiveResult, or through a direct call to the
 * sign-up view model's onSuccess. After each step idle() lets queued work finish. record() reads
 * users/<key> from FirebaseDatabase to check what was stored, and FirebaseAuth's static lists show
 * which mails went out. Emails, uids and device ids carry a random id so that accounts from other
 * tests in the same process do not collide.
 */
package au.com.evvafen.sports;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.provider.Settings;
import android.support.v7.widget.AppCompatSpinner;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.AccessToken;
import com.facebook.ShadowGraphRequest;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import au.com.evvafen.nrl.NrlIntroActivity;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.OnboardingLocationActivity;
import au.com.evvafen.sports.controller.activity.OnboardingStationActivity;
import au.com.evvafen.sports.controller.activity.OnboardingTeamActivity;
import au.com.evvafen.sports.controller.activity.OnboardingUpdatesActivity;
import au.com.evvafen.sports.controller.activity.SettingsActivity;
import au.com.evvafen.sports.controller.activity.WebPageActivity;
import au.com.evvafen.sports.databinding.FragmentSignUpBinding;
import au.com.evvafen.sports.fbauth.controller.activity.LoginSignUpActivity;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Section 5, accounts (U1-U11): the sign-up chooser that station onboarding (or Settings) opens, email sign-up and
 * login against the Firebase stand-ins, and Google and Facebook through their own SDKs as far as their sign-in
 * screens, whose hosts aren't here; from there each provider's result is handed to the app's own code.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The station name the "brisbane" row tapped in chooser() is expected to write to a record as
     * nrlStation.
     */
    private static final String STATION = "Brisbane Sport";
    private AppHarness harness;
    /**
     * Eight characters of a random UUID, new for each test instance; it goes into each email,
     * Facebook or Google id and device id the test creates.
     */
    private final String id = UUID.randomUUID().toString().substring(0, 8);

    @Before
    public void start() throws Exception {
        // The auth stand-in and the Facebook SDK keep their state for the whole process.
        AccessToken.setCurrentAccessToken(null);
        // A fresh harness for each test; stop() shuts it down after the test, pass or fail.
        harness = new AppHarness();
    }

    @After
    public void stop() {
        harness.stop();
    }

    /** U1: onboarding's station tap opens the chooser: title, Facebook, Google, email, terms, privacy, login. */
    @Test
    public void chooserOffersEveryWayIn() throws Exception {
        LoginSignUpActivity login = chooser();

        assertEquals(login.getString(R.string.sign_up_title), text(login, R.id.txtSignUpTitle));
        // isShown also needs every ancestor to be visible, so each row must really be on screen
        // and not only set VISIBLE.
        for (int row : new int[]{R.id.btnSignInFacebook, R.id.btnSignInGoogle, R.id.lytSignInEmail, R.id.txtVwSkip, R.id.btnClose}) {
            assertTrue(login.findViewById(row).isShown());
        }
        login.findViewById(R.id.txtVwTerms).performClick();
        // getNextStartedActivity removes the intent it returns, so the privacy check below sees
        // the next start, not the terms page again.
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        // The terms page URL is built on the harness server's host and port, so the page is served
        // locally.
        assertEquals("http://" + harness.server.getHostAndPort() + "/pages/terms.html", page.getStringExtra("url"));
        login.findViewById(R.id.txtVwPrivacyPolicy).performClick();
        assertEquals("http://" + harness.server.getHostAndPort() + "/pages/privacy.html", shadowOf(login).getNextStartedActivity().getStringExtra("url"));

        login.findViewById(R.id.txtVwAlreadyHaveAccount).performClick();
        // Lets the fragment change to the login screen run before the forgotten-password link is
        // looked up.
        idle();
        assertNotNull(login.findViewById(R.id.txtVwForgottenPassword));
        // Back from the login screen returns to the chooser.
        back(login);
        assertNotNull(login.findViewById(R.id.txtVwAlreadyHaveAccount));
        assertFalse(login.isFinishing());
        // Back again skips, as it does on the chooser's first showing.
        back(login);
        // Pressing back on the chooser itself leads to team onboarding, as a skip does, and the
        // chooser finishes.
        AppHarness.next(login, OnboardingTeamActivity.class);
        assertTrue(login.isFinishing());
    }

    /**
     * U2: Facebook's LoginManager starts the SDK's FacebookActivity (its login screen needs facebook.com); backing
     * out of it reaches the app's onCancel through the SDK. A token then reaches the app's onSuccess, whose Graph
     * /me request the Graph stand-in answers, and the user is signed in and stored.
     */
    @Test
    public void facebookTokenSignsInAndStoresTheProfile() throws Exception {
        LoginSignUpActivity login = chooser();
        tapRow(login, R.id.btnSignInFacebook);
        // The started-for-result intent is taken first. The plain started-activity queue is then
        // emptied of the same start so that it is not left for a later check.
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        // The Facebook SDK is expected to start its login screen with this request code.
        assertEquals(64206, facebook.requestCode);
        // A cancelled result goes through the SDK's callback manager to the app's onCancel: no
        // user signs in and the chooser stays.
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(login.findViewById(R.id.btnSignInFacebook).isShown());

        // A second tap must start the SDK screen again with the same request code, so a cancel
        // does not leave the button dead.
        tapRow(login, R.id.btnSignInFacebook);
        assertEquals(64206, shadowOf(login).getNextStartedActivityForResult().requestCode);
        shadowOf(login).getNextStartedActivity();
        // Queues the Graph answer to the app's "me" request: id, name, email, gender, an age_range
        // with min 21, and locale, which are later checked field by field in the record.
        ShadowGraphRequest.answer("me", "{\"id\":\"fb" + id + "\",\"name\":\"Tui Kahu\",\"email\":\"tui" + id + "@example.com\",\"gender\":\"female\",\"age_range\":{\"min\":21},\"locale\":\"en_AU\"}");
        // The token carries the app's own Facebook app id and the granted permissions
        // public_profile and email; the remaining constructor arguments are null.
        AccessToken token = new AccessToken("fb-token-" + id, login.getString(R.string.facebook_app_id), "fb" + id,
                Arrays.asList("public_profile", "email"), null, null, null, null, null);
        AccessToken.setCurrentAccessToken(token);
        // The mail count is taken before sign-in so the last assertion can show that a Facebook
        // sign-in adds no verification mail.
        int mails = FirebaseAuth.getVerificationEmailsSent().size();
        // findBinding on a view inside the sign-up fragment returns that fragment's binding, whose
        // view model holds the Facebook callback.
        SignUpFragmentVM vm = DataBindingUtil.<FragmentSignUpBinding>findBinding(login.findViewById(R.id.txtVwSkip)).getViewModel();
        // The login result grants the token's permissions and declines none, as a finished
        // Facebook login screen would hand over.
        vm.onSuccess(new LoginResult(token, new HashSet<>(token.getPermissions()), Collections.<String>emptySet()));

        OnboardingTeamActivity team = AppHarness.next(login, OnboardingTeamActivity.class);
        assertNotNull(team);
        assertTrue(login.isFinishing());
        Map<?, ?> user = record(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("facebook", user.get("loginMethod"));
        assertEquals("Tui Kahu", user.get("name"));
        assertEquals("tui" + id + "@example.com", user.get("email"));
        assertEquals("fb" + id, user.get("facebookId"));
        assertEquals("female", user.get("gender"));
        // The record gives the age back as a Double, so it is compared with 21.0; a Long 21 would
        // not be equal.
        assertEquals(21.0, user.get("ageRangeMin"));
        assertEquals("en_AU", user.get("locale"));
        assertEquals(STATION, user.get("nrlStation"));
        // A Facebook account needs no verification mail.
        assertEquals(mails, FirebaseAuth.getVerificationEmailsSent().size());
    }

    /**
     * U3: the Google row starts Play services' sign-in screen (SignInHubActivity, request code 9001); backing out of
     * it gives the app's error dialog, and an account's id token signs in through GoogleAuthProvider.
     */
    @Test
    public void googleAccountSignsIn() throws Exception {
        LoginSignUpActivity login = chooser();
        tapRow(login, R.id.btnSignInGoogle);
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", google.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because the support library puts its own index in the
        // upper bits when a fragment starts the request.
        assertEquals(9001, google.requestCode & 0xffff);
        // A cancel with an empty Intent, not null, reaches the app's Google result handling and
        // brings up its error dialog.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_CANCELED, new Intent());
        idle();
        assertEquals(login.getString(R.string.error_signing_in_with_google), message());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        googleSignIn(login);
        AppHarness.next(login, OnboardingTeamActivity.class);
        // The first provider entry shows that the sign-in used a Google credential, not email.
        assertEquals("google.com", FirebaseAuth.getInstance().getCurrentUser().getProviderData().get(0).getProviderId());
        Map<?, ?> user = record(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("google", user.get("loginMethod"));
        assertEquals("Jordan Cowboy", user.get("name"));
        assertEquals("g" + id + "@example.com", user.get("email"));
        assertEquals(STATION, user.get("nrlStation"));
        // The app also keeps the signed-in user in memory with its login method.
        assertEquals("google", harness.app.getSignedInUser().getLoginMethod());
    }

    /** U4: three pages, Next enabled only when the page is valid; back steps a page; the answers are stored. */
    @Test
    public void emailSignUpTakesThreeValidPages() throws Exception {
        LoginSignUpActivity login = chooser();
        login.findViewById(R.id.lytSignInEmail).performClick();
        idle();
        Button next = login.findViewById(R.id.btnSignUp);
        // Next starts disabled on an empty page one; one name alone is not enough, and both names
        // enable it.
        assertFalse(next.isEnabled());
        type(login, R.id.edtTxtFirstName, "Ann");
        assertFalse(next.isEnabled());
        type(login, R.id.edtTxtLastName, "Lee");
        assertTrue(next.isEnabled());
        next.performClick();
        idle();
        // Page two starts invalid, so Next is disabled again; its label stays "next" until the
        // last page.
        assertFalse(next.isEnabled());
        assertEquals(login.getString(R.string.next), next.getText().toString());

        // Back on page two returns to page one.
        back(login);
        // Both names are typed again so that page one is valid whatever the back step left in its
        // fields.
        type(login, R.id.edtTxtFirstName, "Ann");
        type(login, R.id.edtTxtLastName, "Lee");
        // A title chosen after the names is the one stored.
        ((AppCompatSpinner) login.findViewById(R.id.spinner)).setSelection(2);
        idle();
        next.performClick();
        idle();
        String email = "ann" + id + "@example.com";
        pageTwo(login, email, "abc123");
        assertTrue(next.isEnabled());
        next.performClick();
        idle();
        // On page three the button reads "all finished", since the next tap submits.
        assertEquals(login.getString(R.string.all_finished), next.getText().toString());
        // The month is zero-based, so 1990, 4, 17 is stored as "17/05/1990"; the newsletter box is
        // ticked, which gives nrlNewsletter true.
        pageThree(login, 1990, 4, 17, "2000", true);
        assertTrue(next.isEnabled());
        next.performClick();
        idle();

        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        Map<?, ?> user = record(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Ann Lee", user.get("name"));
        assertEquals("Ms", user.get("title"));
        assertEquals("female", user.get("gender"));
        assertEquals(email, user.get("email"));
        assertEquals("email", user.get("loginMethod"));
        assertEquals("17/05/1990", user.get("dob"));
        assertEquals("2000", user.get("postcode"));
        assertEquals(true, user.get("nrlNewsletter"));
        assertEquals(STATION, user.get("nrlStation"));
        // The password must never be written to the user record.
        assertNull(user.get("password"));
    }

    /** U5: sign-up complete: the verification mail goes out; privacy opens; "okey dokey" goes to team onboarding. */
    @Test
    public void signUpCompleteSendsTheVerificationMail() throws Exception {
        LoginSignUpActivity login = chooser();
        String email = "bo" + id + "@example.com";
        signUpByEmail(login, email, "pass77");

        assertEquals(login.getString(R.string.login_congratulations_detail), text(login, R.id.txtDescription));
        // The sign-up must have sent the verification mail to this address while the account is
        // still unverified.
        assertTrue(FirebaseAuth.getVerificationEmailsSent().contains(email));
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isEmailVerified());
        login.findViewById(R.id.txtVwPrivacyPolicy).performClick();
        assertEquals("http://" + harness.server.getHostAndPort() + "/pages/privacy.html", shadowOf(login).getNextStartedActivity().getStringExtra("url"));
        // "okey dokey" is found by its text, because bound buttons have no id.
        button(login, R.string.okey_dokey).performClick();
        AppHarness.next(login, OnboardingTeamActivity.class);
        assertTrue(login.isFinishing());
    }

    /** U6: email login: a wrong password gets its dialog; the right one updates the stored user and goes on. */
    @Test
    public void emailLoginUpdatesTheStoredUser() throws Exception {
        String email = "lou" + id + "@example.com";
        // A verified account that exists on the auth side, signed out, with its uid kept for the
        // record.
        String uid = account(email, "pass99", true);
        Map<String, String> stored = new java.util.HashMap<>();
        stored.put("uid", uid);
        stored.put("name", "Lou Grant");
        stored.put("loginMethod", "email");
        // A stored station that differs from STATION, so the test can show that logging in
        // overwrites it with the onboarding choice while the name is kept.
        stored.put("nrlStation", "Old Station");
        FirebaseDatabase.getInstance().getReference("users/" + uid).setValue(stored);
        LoginSignUpActivity login = loginScreen();
        Button logIn = button(login, R.string.auth_log_in);

        type(login, R.id.edtTxtEmail, email);
        // "pass9" has five characters, too short, so Log in stays off; "pass98" has six and
        // enables it but is the wrong password.
        type(login, R.id.edtTxtPassword, "pass9");
        assertFalse(logIn.isEnabled());
        type(login, R.id.edtTxtPassword, "pass98");
        assertTrue(logIn.isEnabled());
        logIn.performClick();
        idle();
        assertEquals(login.getString(R.string.error_invalid_password), message());
        // A failed login leaves nobody signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(login, R.id.edtTxtPassword, "pass99");
        logIn.performClick();
        AppHarness.next(login, OnboardingTeamActivity.class);
        idle();
        // One login, one next screen: the record is read once, though the login writes it back.
        assertNull(shadowOf(login).getNextStartedActivity());
        Map<?, ?> user = record(uid);
        assertEquals("Lou Grant", user.get("name"));
        // The station chosen in this onboarding replaced "Old Station" when the login wrote the
        // record back.
        assertEquals(STATION, user.get("nrlStation"));
        assertEquals("Lou Grant", harness.app.getSignedInUser().getName());
    }

    /** U6 errors: an empty email keeps Log in off; an unknown user gets a dialog; an account with no record is signed out. */
    @Test
    public void loginRefusesUnknownUsersAndAccountsWithoutARecord() throws Exception {
        String email = "nor" + id + "@example.com";
        account(email, "pass55", true);
        LoginSignUpActivity login = loginScreen();
        Button logIn = button(login, R.string.auth_log_in);
        type(login, R.id.edtTxtEmail, "kim" + id + "@example.com");
        type(login, R.id.edtTxtPassword, "pass55");
        // Clearing the email after both fields were filled turns Log in off again, so the button
        // tracks every change.
        type(login, R.id.edtTxtEmail, "");
        assertFalse(logIn.isEnabled());

        type(login, R.id.edtTxtEmail, "kim" + id + "@example.com");
        logIn.performClick();
        idle();
        // An unknown email gets the error_sending_email message.
        assertEquals(login.getString(R.string.error_sending_email), message());

        type(login, R.id.edtTxtEmail, email);
        logIn.performClick();
        idle();
        // The account exists but has no users record: the dialog shows the remote config text
        // misc/userNullMessage, the app signs the account out, and no screen opens.
        assertEquals(harness.app.config.getValue("misc", "userNullMessage"), message());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(harness.app.getSignedInUser());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** U7: forgotten password sends the reset mail for a known email, refuses an unknown one, and needs an email. */
    @Test
    public void forgottenPasswordSendsTheResetMail() throws Exception {
        String email = "pat" + id + "@example.com";
        // An unverified account is enough for a reset mail.
        account(email, "pass44", false);
        LoginSignUpActivity login = loginScreen();
        login.findViewById(R.id.txtVwForgottenPassword).performClick();
        idle();
        Button send = button(login, R.string.auth_send_email);
        assertFalse(send.isEnabled());
        type(login, R.id.edtTxtEmail, "nobody" + id + "@example.com");
        assertTrue(send.isEnabled());
        send.performClick();
        idle();
        // An unknown email gets the error dialog and no reset mail.
        assertEquals(login.getString(R.string.error_sending_email), message());
        type(login, R.id.edtTxtEmail, "");
        assertFalse(send.isEnabled());

        type(login, R.id.edtTxtEmail, email);
        send.performClick();
        idle();
        assertEquals(login.getString(R.string.email_sent), message());
        assertTrue(FirebaseAuth.getPasswordResetEmailsSent().contains(email));
        // Confirming the "email sent" dialog returns to the login screen, shown by its Log in
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(button(login, R.string.auth_log_in));
    }

    /** U8: a signed-in, unverified email user at launch is asked to re-send; once verified the app goes on. */
    @Test
    public void unverifiedUserResendsTheMailAndActivates() throws Exception {
        String email = "vic" + id + "@example.com";
        account(email, "pass33", false);
        // Signs the unverified user in before launch, so the app starts with a current but
        // unverified user.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "pass33");
        idle();
        // Marks onboarding done so that launch goes to the account screen instead of location
        // onboarding.
        harness.app.settings.set("OnboardingComplete", true);
        harness.app.settings.save();
        LoginSignUpActivity login = AppHarness.next(harness.launch().get(), LoginSignUpActivity.class);
        idle();
        assertEquals(login.getString(R.string.auth_resend_title), text(login, R.id.txtTitlePage));

        button(login, R.string.auth_resend_button).performClick();
        idle();
        assertTrue(FirebaseAuth.getVerificationEmailsSent().contains(email));
        assertEquals(login.getString(R.string.auth_activate_title), text(login, R.id.txtTitlePage));
        // Back from the mail without verifying: nothing changes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        idle();
        assertFalse(login.isFinishing());

        // Once the email is verified, the next resume moves on to team onboarding.
        FirebaseAuth.verifyEmail(email);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        AppHarness.next(login, OnboardingTeamActivity.class);
        assertTrue(login.isFinishing());
    }

    /** U9: Skip continues without an account to team onboarding and stores the device as an anonymous user. */
    @Test
    public void skipContinuesAsAnAnonymousUser() throws Exception {
        // Sets ANDROID_ID so the anonymous record is stored under the known key "dev"+id.
        Settings.Secure.putString(harness.app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + id);
        LoginSignUpActivity login = chooser();
        login.findViewById(R.id.txtVwSkip).performClick();
        AppHarness.next(login, OnboardingTeamActivity.class);
        assertTrue(login.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Map<?, ?> device = record("dev" + id);
        assertEquals("dev" + id, device.get("deviceId"));
        assertEquals(STATION, device.get("nrlStation"));
        // An anonymous record has no uid, since no account signed in.
        assertNull(device.get("uid"));
    }

    /** Remote config defaults leave sign-in optional: skip and close show, the title stays, back continues anonymously. */
    @Test
    public void remoteConfigDefaultsKeepSignInOptional() throws Exception {
        Settings.Secure.putString(harness.app.getContentResolver(), Settings.Secure.ANDROID_ID, "rc" + id);
        LoginSignUpActivity login = chooser();
        // With remote config at its defaults, mandatory_sign_in reads false, so skip and close
        // stay available.
        assertFalse(harness.app.firebaseRemoteConfig.getBoolean(login.getString(R.string.mandatory_sign_in)));
        assertEquals(View.VISIBLE, login.findViewById(R.id.txtVwSkip).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnClose).getVisibility());
        assertEquals(login.getString(R.string.sign_up_title), text(login, R.id.txtSignUpTitle));

        back(login);
        AppHarness.next(login, OnboardingTeamActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(STATION, record("rc" + id).get("nrlStation"));
    }

    /** U10: Settings logs a signed-in user out (anonymous record written) and then opens the chooser to log in. */
    @Test
    public void settingsLogsOutThenOpensLogin() throws Exception {
        Settings.Secure.putString(harness.app.getContentResolver(), Settings.Secure.ANDROID_ID, "set" + id);
        // Signs in with a Google credential made from a harness id token, so the app starts with a
        // Google user already signed in.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(AppHarness.googleIdToken("g" + id, "Jordan Cowboy", "g" + id + "@example.com"), null));
        idle();
        harness.app.settings.set("CurrentTeam", 1);
        harness.app.settings.save();
        MainActivity main = harness.launchMain("news");
        main.findViewById(R.id.menExtras).performClick();
        idle();
        main.findViewById(R.id.btnSettings).performClick();
        SettingsActivity settings = AppHarness.next(main, SettingsActivity.class);
        assertEquals(settings.getString(R.string.settings_logout_button_text), text(settings, R.id.txtLoginLogout));

        // The first tap logs out, and only after the confirmation dialog's positive button.
        settings.findViewById(R.id.btnLoginLogout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.logout_message), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(settings.getString(R.string.settings_login_button_text), text(settings, R.id.txtLoginLogout));
        // Logging out writes an anonymous record under the device id set above.
        assertEquals("Sydney Sport", record("set" + id).get("nrlStation"));

        settings.findViewById(R.id.btnLoginLogout).performClick();
        LoginSignUpActivity login = AppHarness.next(settings, LoginSignUpActivity.class);
        idle();
        // Opened from Settings, the chooser shows the from-app title instead of the onboarding
        // one.
        assertEquals(login.getString(R.string.sign_up_title_from_app), text(login, R.id.txtSignUpTitle));
        login.findViewById(R.id.btnClose).performClick();
        assertTrue(login.isFinishing());
        // Close finishes the chooser without starting any other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** U11: after sign-in, the team chosen in onboarding is written to the user's record beside the station. */
    @Test
    public void chosenTeamIsStoredOnTheSignedInUser() throws Exception {
        LoginSignUpActivity login = chooser();
        googleSignIn(login);
        OnboardingTeamActivity team = AppHarness.next(login, OnboardingTeamActivity.class);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // record() gives an empty map for missing data, so a team that is not yet stored reads as
        // null.
        assertNull(record(uid).get("nrlTeam"));
        // Waits until the team list holds a view tagged with the Integer 2; withTag compares with
        // equals, so a String "2" would not match.
        AppHarness.idleUntil("teams listed", () -> withTag(team.getWindow().getDecorView(), 2) != null);
        withTag(team.getWindow().getDecorView(), 2).performClick();
        AppHarness.next(team, OnboardingUpdatesActivity.class);
        Map<?, ?> user = record(uid);
        // The stored team is the short name of team 2 from the app's teams feed.
        assertEquals(harness.app.teamsFeed.getTeam(2).getNameShort(), user.get("nrlTeam"));
        assertEquals(STATION, user.get("nrlStation"));
        assertEquals("google", user.get("loginMethod"));
    }

    /** Sign-up rules: email form, password of 6+ letters and digits, matching confirmation, a date of birth and a 4-character postcode. */
    @Test
    public void signUpFieldRules() throws Exception {
        LoginSignUpActivity login = chooser();
        login.findViewById(R.id.lytSignInEmail).performClick();
        idle();
        type(login, R.id.edtTxtFirstName, "Cy");
        type(login, R.id.edtTxtLastName, "Roe");
        Button next = login.findViewById(R.id.btnSignUp);
        next.performClick();
        idle();
        // Each row is email, password and confirmation: no domain ending, five characters, letters
        // only, digits only, a non-alphanumeric character, and a confirmation that differs. The
        // mismatch row is last so its error is the one read below.
        String[][] refused = {{"cy@example", "abc123", "abc123"}, {"cy@example.com", "abc12", "abc12"}, {"cy@example.com", "abcdef", "abcdef"},
                {"cy@example.com", "123456", "123456"}, {"cy@example.com", "abc-123", "abc-123"}, {"cy@example.com", "abc123", "abc124"}};
        for (String[] fields : refused) {
            pageTwo(login, fields[0], fields[1], fields[2]);
            assertFalse(Arrays.toString(fields), next.isEnabled());
        }
        // The error is on the TextInputLayout, two parents up from the EditText, because the
        // layout wraps its field in an inner frame.
        assertEquals(login.getString(R.string.passwords_do_not_match), ((android.support.design.widget.TextInputLayout) login.findViewById(R.id.edtTxtConfirmPassword).getParent().getParent()).getError().toString());
        // Mixed letters and digits of six characters with a matching confirmation is the first set
        // that enables Next.
        pageTwo(login, "cy@example.com", "Abc123", "Abc123");
        assertTrue(next.isEnabled());
        next.performClick();
        idle();

        assertFalse(next.isEnabled());
        login.findViewById(R.id.txtDob).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) login.getFragmentManager().findFragmentByTag("datepicker")).getDialog();
        java.util.Calendar youngest = java.util.Calendar.getInstance();
        youngest.add(java.util.Calendar.YEAR, -13);
        // The picker's latest date is at least 13 years before now, so no younger date of birth
        // can be chosen.
        assertTrue(picker.getDatePicker().getMaxDate() <= youngest.getTimeInMillis());
        // Dismissed so pageThree opens the picker fresh.
        picker.dismiss();
        for (String postcode : new String[]{"200", ""}) {
            // Month 0 is January, giving "05/01/2001"; a three-character postcode and an empty one
            // both keep Next off.
            pageThree(login, 2001, 0, 5, postcode, false);
            assertFalse(postcode, next.isEnabled());
        }
        assertEquals("05/01/2001", text(login, R.id.txtDob));
        type(login, R.id.edtTxtPostcode, "3000");
        assertTrue(next.isEnabled());
    }

    /** An existing account on sign-up: the "account exists" dialog leads to the login screen. */
    @Test
    public void signUpWithAnExistingEmailOffersLogin() throws Exception {
        String email = "dee" + id + "@example.com";
        account(email, "pass66", true);
        LoginSignUpActivity login = chooser();
        // The email is upper-cased and given a different password, yet it must still be seen as
        // the existing account.
        signUpByEmail(login, email.toUpperCase(), "other66");

        AlertDialog exists = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.error_account_exist), shadowOf(exists).getMessage().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The dialog's positive button leads to the login screen, shown by its forgotten-password
        // link.
        exists.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(login.findViewById(R.id.txtVwForgottenPassword));
    }

    // ---- the way in ----

    /** Launcher → location (permission refused) → station "brisbane", not the first → the chooser. */
    private LoginSignUpActivity chooser() throws Exception {
        // The launched activity is expected to go straight to location onboarding.
        OnboardingLocationActivity location = AppHarness.next(harness.launch().get(), OnboardingLocationActivity.class);
        // Calls the permission callback directly with ACCESS_FINE_LOCATION denied, which moves on
        // to station onboarding.
        location.onRequestPermissionsResult(1002, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        OnboardingStationActivity station = AppHarness.next(location, OnboardingStationActivity.class);
        // Empties every start the station screen made so that the next start read is the chooser.
        while (shadowOf(station).getNextStartedActivity() != null) {
            // the permission request
        }
        // Stations load asynchronously; the wait ends when a view tagged "brisbane" is in the
        // window.
        AppHarness.idleUntil("stations listed", () -> withTag(station.getWindow().getDecorView(), "brisbane") != null);
        withTag(station.getWindow().getDecorView(), "brisbane").performClick();
        LoginSignUpActivity login = AppHarness.next(station, LoginSignUpActivity.class);
        // Lets the chooser's fragment attach before its views are looked up.
        idle();
        return login;
    }

    private LoginSignUpActivity loginScreen() throws Exception {
        LoginSignUpActivity login = chooser();
        login.findViewById(R.id.txtVwAlreadyHaveAccount).performClick();
        idle();
        return login;
    }

    /** An account the auth server already has (created, optionally verified, signed out); its uid. */
    private static String account(String email, String password, boolean verified) throws Exception {
        // Creating an account signs it in, which gives the uid; the sign-out afterwards leaves the
        // app starting with no user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseAuth.getInstance().signOut();
        if (verified) {
            // Verification is marked on the auth side only after the uid is read, so an unverified
            // account can also be made.
            FirebaseAuth.verifyEmail(email);
        }
        return uid;
    }

    private void googleSignIn(LoginSignUpActivity login) throws Exception {
        tapRow(login, R.id.btnSignInGoogle);
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        // zaa is given JSON text with the id, a harness-made id token, email and an expiry one
        // hour ahead in seconds.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g" + id + "\",\"tokenId\":\"" + AppHarness.googleIdToken("g" + id, "Jordan Cowboy", "g" + id + "@example.com") + "\",\"email\":\"g" + id
                + "@example.com\",\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"obfuscatedIdentifier\":\"g\",\"grantedScopes\":[\"email\"]}");
        // The account goes back under the extra "googleSignInAccount" with RESULT_OK, as the Play
        // services sign-in screen would return it.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        idle();
    }

    private void signUpByEmail(LoginSignUpActivity login, String email, String password) throws Exception {
        login.findViewById(R.id.lytSignInEmail).performClick();
        idle();
        type(login, R.id.edtTxtFirstName, "Bo");
        type(login, R.id.edtTxtLastName, "Kay");
        login.findViewById(R.id.btnSignUp).performClick();
        idle();
        pageTwo(login, email, password);
        login.findViewById(R.id.btnSignUp).performClick();
        idle();
        // Month 10 is November; the newsletter box is left unticked.
        pageThree(login, 1985, 10, 3, "4000", false);
        login.findViewById(R.id.btnSignUp).performClick();
        idle();
    }

    private static void pageTwo(Activity a, String email, String password) throws Exception {
        // The confirmation repeats the password, so only email and password decide page two.
        pageTwo(a, email, password, password);
    }

    private static void pageTwo(Activity a, String email, String password, String confirm) throws Exception {
        type(a, R.id.edtTxtEmail, email);
        type(a, R.id.edtTxtPassword, password);
        type(a, R.id.edtTxtConfirmPassword, confirm);
    }

    /** Picks the date in the page's date picker and types the postcode. */
    private static void pageThree(Activity a, int year, int month, int day, String postcode, boolean newsletter) throws Exception {
        a.findViewById(R.id.txtDob).performClick();
        idle();
        // The date dialog is reached through the fragment tagged "datepicker" on the framework
        // fragment manager.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("datepicker")).getDialog();
        picker.updateDate(year, month, day);
        // Confirming through the dialog's positive button runs the app's date listener, which
        // fills txtDob.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        type(a, R.id.edtTxtPostcode, postcode);
        ((CheckBox) a.findViewById(R.id.txtNewsletter)).setChecked(newsletter);
        idle();
    }

    // ---- small helpers ----

    private static void tapRow(Activity a, int label) throws Exception {
        ((View) a.findViewById(label).getParent()).performClick();
        idle();
    }

    private static void back(Activity a) throws Exception {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void type(Activity a, int field, String text) throws Exception {
        ((EditText) a.findViewById(field)).setText(text);
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String message() {
        // Reads the newest AlertDialog's message and fails with an exception if none has been
        // shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void idle() throws Exception {
        AppHarness.idleUntil("idle", () -> true);
    }

    /** The shown button with this text (bound buttons have no id). */
    private static Button button(Activity a, int text) {
        // Matches by visible text among shown Buttons only, and casts the match; null when none is
        // found.
        return (Button) find(a.getWindow().getDecorView(), a.getString(text), null);
    }

    private static View withTag(View root, Object tag) {
        return find(root, null, tag);
    }

    private static View find(View v, String text, Object tag) {
        // With a tag, any view whose tag equals it matches; without one, only a shown Button whose
        // text equals the string matches.
        if (tag != null ? tag.equals(v.getTag()) : v instanceof Button && v.isShown() && text.contentEquals(((Button) v).getText())) {
            return v;
        }
        // Searches depth-first in child order and returns the first match, so on duplicates the
        // earliest in the tree wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text, tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The stored users/<key> record. */
    private static Map<?, ?> record(String key) throws Exception {
        // A one-element array, because the anonymous listener can only write to an effectively
        // final local.
        final Map<?, ?>[] value = new Map<?, ?>[1];
        FirebaseDatabase.getInstance().getReference("users/" + key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Map.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Lets the listener run before the value is read.
        idle();
        // A missing record becomes an empty map, so get on any key returns null instead of
        // failing.
        return value[0] != null ? value[0] : Collections.emptyMap();
    }
}
