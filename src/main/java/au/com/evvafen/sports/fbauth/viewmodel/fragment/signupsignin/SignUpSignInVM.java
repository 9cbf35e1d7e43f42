/*
 * Runs sign-up and sign-in through Facebook or Google and then Firebase, building a User record
 * for the app along the way. A Facebook attempt goes through LoginManager to onSuccess, then a
 * Graph /me request that fills the shared user, then a credential that the view signs in to
 * Firebase. A Google attempt has the view launch the sign-in activity, reports back through
 * onGoogleSignInResult and also ends with the view signing in to Firebase. A Firebase result
 * delivered to onComplete either loads or creates the stored user record, or shows an error. init
 * must run before any start method, and clearDown drops the activity and listener.
 */
package au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.analytics.Action;
import au.com.evvafen.sports.controller.analytics.AnalyticsManager;
import au.com.evvafen.sports.controller.analytics.Label;
import au.com.evvafen.sports.fbauth.database.FirebaseDatabaseManager;
import au.com.evvafen.sports.fbauth.model.User;
import au.com.evvafen.sports.fbauth.viewmodel.AuthFragmentVM;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.LoginSignUpListener;
import au.com.evvafen.sports.utils.Utils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.renvolia.framework.utils.Log;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View model for the sign-up and sign-in screens: T is the view it drives, and S is the host that
 * supplies the Facebook CallbackManager, the GoogleApiClient and the FirebaseAuth instance.
 */
public class SignUpSignInVM<T extends SignUpSignInVM.ViewInterface, S extends LoginSignUpListener>
        extends AuthFragmentVM<T> implements FacebookCallback<LoginResult>, OnCompleteListener<AuthResult> {

    /**
     * Activity passed to the Facebook login call; it is null before init and after clearDown, and
     * then both Facebook start methods stop once analytics is sent.
     */
    protected Activity actContext;
    /**
     * Host that supplies the CallbackManager, GoogleApiClient and FirebaseAuth; it is null after
     * clearDown, and every method that needs it checks for null first.
     */
    protected S listener;
    /**
     * Collects profile data across one attempt: first from the Facebook /me response and then from
     * createUser. handleFirebaseSignInError replaces it with a fresh User.
     */
    protected User user = new User();
    /**
     * Set to "facebook" or "google" by the start methods and never reset here; when it is null, a
     * failure in onComplete is labelled Label.EMAIL.
     */
    public String loginMethod = null;
    /**
     * Analytics action sent when Firebase sign-in fails: LOGIN_FAIL after a login start and
     * SIGN_UP_FAIL after a sign-up start; if it is null, onComplete falls back to SIGN_UP_FAIL.
     */
    public Action labelAction = null;

    /**
     * Work the view does for this model: navigation, launching and signing out of Google, signing
     * in to Firebase with a Google account or a credential, and creating the stored user.
     */
    public interface ViewInterface<Z extends SignUpSignInVM> extends AuthFragmentVM.ViewInterface<Z> {

        void startHomeActivity();

        void startGoogleSignInActivity(GoogleApiClient mGoogleApiClient);

        void logoutFromGoogle(GoogleApiClient mGoogleApiClient);

        void signInToFirbaseWith(FirebaseAuth auth, GoogleSignInAccount account);

        void signInToFirbaseWith(FirebaseAuth auth, AuthCredential credential);

        void createFirebaseUser(User user);

        void skip();

        void showLoginScreen();
    }

    public User getUser() {
        return user;
    }



    /**
     * Registers this object as the Facebook callback on the host's CallbackManager, so Facebook
     * results reach onSuccess, onCancel and onError through that manager; listener must be
     * non-null here, because it is dereferenced directly.
     */
    public void init(Activity actContext, S listener) {
        this.actContext = actContext;
        this.listener = listener;
        LoginManager.getInstance().registerCallback(listener.getCallbackManager(), this);
        getView().bindData(this);
    }

    /**
     * Returns null once clearDown has run.
     */
    public CallbackManager getCallbackManager() {
        return listener != null ? listener.getCallbackManager() : null;
    }

    ///////////////////
    //  FACEBOOK     //
    ///////////////////

    public void loginWithFacebook() {
        Log.d("loginWithFacebook");

        loginMethod = "facebook";
        labelAction = Action.LOGIN_FAIL;

        AnalyticsManager.getInstance()
                .sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"),
                        Action.LOGIN,
                        Label.FACEBOOK);

        // The login analytics event has already been sent by this point, so an instance that has
        // been cleared still records the attempt but shows no loading and starts no login.
        if (actContext == null) {
            return;
        }

        getView().showLoading();

        // Requests only the public_profile and email read permissions; the outcome comes back
        // through the callback registered in init.
        List<String> permissions = new ArrayList<>();
        permissions.addAll(Arrays.asList("public_profile", "email"));

        LoginManager.getInstance().logInWithReadPermissions(actContext, permissions);
    }

    /**
     * Same flow as loginWithFacebook; it differs only in sending a SIGN_UP event and in recording
     * SIGN_UP_FAIL as the failure action.
     */
    public void signInWithFacebook() {
        Log.d("signInWithFacebook");

        loginMethod = "facebook";
        labelAction = Action.SIGN_UP_FAIL;

        AnalyticsManager.getInstance()
                .sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"),
                        Action.SIGN_UP,
                        Label.FACEBOOK);

        if (actContext == null) {
            return;
        }

        getView().showLoading();

        List<String> permissions = new ArrayList<>();
        permissions.addAll(Arrays.asList("public_profile", "email"));

        LoginManager.getInstance().logInWithReadPermissions(actContext, permissions);
    }

    /**
     * Facebook-specific method. overrides the FacebookCallback method implementation.
     * Get invoked if the Facebook login succeeded.
     *
     * @param loginResult the result retrieved by invoking the Facebook login
     */
    @Override
    public void onSuccess(LoginResult loginResult) {
        // The token in loginResult is not read here; the profile request and the Firebase
        // credential both use AccessToken.getCurrentAccessToken().
        Log.d("facebook:onSuccess:" + loginResult);

        AnalyticsManager.getInstance()
                .sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"),
                        Action.SIGN_UP_SUCCESS,
                        Label.FACEBOOK);

        retrieveFBUserInfoAndSignInFirebase();
    }

    /**
     * Facebook-specific method. overrides the FacebookCallback method implementation.
     * Get invoked if the request was cancelled by the user.
     */
    @Override
    public void onCancel() {
        Log.d("facebook:onCancel");

        // A cancel only hides the loading indicator; it sends no analytics event and shows no
        // dialog.
        getView().hideLoading();
    }

    /**
     * Facebook-specific method. Overrides the FacebookCallback method implementation.
     * Get invoked if the request failed.
     *
     * @param facebookException the error reported by the Facebook login
     */
    @Override
    public void onError(FacebookException facebookException) {
        Log.d("facebook:onError:" + facebookException.getMessage());

        AnalyticsManager.getInstance()
                .sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"),
                        Action.SIGN_UP_FAIL,
                        Label.FACEBOOK);

        Context context = getView().getContext();
        // The dialog is chosen by the text of the exception message. A message containing
        // "errorCode: 100" gets the generic message, the different-user text gets its own title
        // and message, and any other message is shown as it is.
        if (facebookException.getMessage().contains("errorCode: 100")) {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(true)
                    .setMessage(context.getString(R.string.error_generic_msg))
                    .setPositiveButton(
                            context.getString(R.string.more_download_ok),
                            null)
                    .show();


        } else if (facebookException.getMessage().contains("User logged in as different Facebook user.")) {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(true)
                    .setTitle(context.getString(R.string.error))
                    .setMessage(context.getString(R.string.error_facebook_user_logged_in))
                    .setPositiveButton(
                            context.getString(R.string.more_download_ok),
                            null)
                    .show();

        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(true)
                    .setMessage(facebookException.getMessage())
                    .setPositiveButton(
                            context.getString(R.string.more_download_ok),
                            null)
                    .show();
        }

        // Runs after every branch, so loading is hidden once the dialog is on screen.
        getView().hideLoading();
    }

    /**
     * Facebook-specific method. Handle result of the successful Facebook Sign In.
     */
    private void handleFacebookFirebaseSignIn(AccessToken acct) {
        Log.d("handleFacebookFirebaseSignIn:" + acct);

        // Stays null when there is no access token, which sends the method down the error path
        // below.
        AuthCredential credential = null;
        if (acct != null) {
            credential = FacebookAuthProvider.getCredential(acct.getToken());
        }

        // A missing host (after clearDown) or a missing token stops the sign-in with a generic
        // error dialog; any exception while building that dialog is swallowed, so the method still
        // returns quietly.
        if (listener == null || credential == null) {
            hideLoading();
            try {
                AlertDialog alertDialog = new AlertDialog.Builder(
                        getView().getContext())
                        .setCancelable(true)
                        .setMessage(getView().getContext().getString(R.string.error_generic_msg))
                        .setPositiveButton(
                                getView().getContext().getString(R.string.more_download_ok),
                                null)
                        .show();
            } catch (Exception e) {
            }
            return;
        }

        // The view signs in to Firebase with this credential, and the Firebase result is handled
        // in onComplete.
        getView().showLoading();
        getView().signInToFirbaseWith(
                listener.getFirebaseAuth(),
                credential);
    }

    /**
     * Facebook-specific method. Requests the user's profile from the Facebook /me API,
     * stores the age range, gender, locale and id on the user, then signs in to Firebase.
     */
    private void retrieveFBUserInfoAndSignInFirebase() {
        getView().showLoading();

        // Asynchronous Graph /me request using the current token; its callback fills user and then
        // continues the sign-in.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    /**
                     * Receives the Facebook /me object; a null object means no profile data was returned.
                     *
                     * @param jsonObject The Facebook /me object.
                     * @param response   The response of the request.
                     */
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse response) {

                        Log.v("Get Facebook user info response: " + response.toString());
                        if (jsonObject != null) {
                            try {
                                // Each part of age_range is optional: {"age_range":{"min":21}}
                                // gives a minimum of 21 and a maximum of null.
                                if (jsonObject.has("age_range")) {
                                    user.setAgeRangeMin(jsonObject.getJSONObject("age_range").has("min") ? jsonObject.getJSONObject("age_range").getLong("min") : null);
                                    user.setAgeRangeMax(jsonObject.getJSONObject("age_range").has("max") ? jsonObject.getJSONObject("age_range").getLong("max") : null);
                                }
                                // gender and locale are set to null when absent, but facebookId is
                                // left as it was when id is missing.
                                user.setGender(jsonObject.has("gender") ? jsonObject.getString("gender") : null);
                                user.setLocale(jsonObject.has("locale") ? jsonObject.getString("locale") : null);
                                if (jsonObject.has("id")) {
                                    user.setFacebookId(jsonObject.getString("id"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs even when jsonObject is null, so a failed profile request does not
                        // block sign-in.
                        handleFacebookFirebaseSignIn(AccessToken.getCurrentAccessToken());
                    }
                });

        Bundle parameters = new Bundle();
        // Requests name and email as well, although the callback does not read them.
        parameters.putString("fields", "id,name,email,gender,age_range,locale");
        request.setParameters(parameters);
        request.executeAsync();
    }

    ///////////////////
    //  G+ METHODS   //
    ///////////////////

    public void loginWithGoogle() {

        Log.d("loginWithGoogle");

        loginMethod = "google";
        labelAction = Action.LOGIN_FAIL;

        AnalyticsManager.getInstance()
                .sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"),
                        Action.LOGIN,
                        Label.GOOGLE);

        // Without a host, or when the host returns no GoogleApiClient, the method returns after
        // the analytics event and shows no loading.
        GoogleApiClient mGoogleApiClient = listener != null ? listener.getGoogleApiClient() : null;

        if (mGoogleApiClient == null) {
            return;
        }

        getView().showLoading();
        getView().startGoogleSignInActivity(mGoogleApiClient);
    }

    /**
     * Same as loginWithGoogle, except that it sends a SIGN_UP event and records SIGN_UP_FAIL as
     * the failure action.
     */
    public void signInWithGoogle() {

        Log.d("signInWithGoogle");

        loginMethod = "google";
        labelAction = Action.SIGN_UP_FAIL;

        AnalyticsManager.getInstance()
                .sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"),
                        Action.SIGN_UP,
                        Label.GOOGLE);

        GoogleApiClient mGoogleApiClient = listener != null ? listener.getGoogleApiClient() : null;

        if (mGoogleApiClient == null) {
            return;
        }

        getView().showLoading();
        getView().startGoogleSignInActivity(mGoogleApiClient);
    }

    /**
     * Google-specific method. Handle result of the Google Sign In, both success and failure cases.
     */
    public void onGoogleSignInResult(Boolean success, GoogleSignInAccount acct) {
        // success must be non-null, because unboxing a null Boolean throws NullPointerException.
        if (success) {

            // SIGN_UP_SUCCESS is sent whichever start method began the attempt.
            AnalyticsManager.getInstance()
                    .sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"),
                            Action.SIGN_UP_SUCCESS,
                            Label.GOOGLE);

            handleGoogleSignInSuccess(acct);
        } else {

            AnalyticsManager.getInstance()
                    .sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"),
                            Action.SIGN_UP_FAIL,
                            Label.GOOGLE);

            handleGoogleSignInFailure();
        }
    }

    /**
     * Google-specific method. Handle Google Sign In failure case.
     */
    protected void handleGoogleSignInFailure() {

        Log.w("Google Sign In Failed");

        // Hides loading before the Google error dialog is shown.
        getView().hideLoading();

        Context context = getView().getContext();
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setMessage(context.getString(R.string.error_signing_in_with_google))
                .setPositiveButton(
                        context.getString(R.string.more_download_ok),
                        null)
                .show();
    }

    /**
     * Google-specific method. Handle result of the successful Google Sign In.
     */
    protected void handleGoogleSignInSuccess(GoogleSignInAccount acct) {

        // Leaves the loading indicator from the start method showing while the view signs in to
        // Firebase with the account.
        Log.w("Google Sign In Success");

        if (listener == null) {
            return;
        }

        getView().signInToFirbaseWith(
                listener.getFirebaseAuth(),
                acct);
    }

    /**
     * Firebase-specific method. Implements OnCompleteListener callback method.
     */
    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        // A missing host or a failed task counts as a failure; each step is wrapped so that a view
        // that is gone cannot throw out of the callback.
        if (listener == null || !task.isSuccessful()) {

            try {

                getView().hideLoading();
            }
            catch (Exception e){}

            try {
                if(loginMethod!=null) {

                    // The label is the stored method string. For example, loginWithGoogle followed
                    // by a failure sends LOGIN_FAIL with the label "google".
                    AnalyticsManager.getInstance()
                            .sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"),
                                    labelAction != null ? labelAction : Action.SIGN_UP_FAIL,
                                    loginMethod);
                }
                else{
                    AnalyticsManager.getInstance()
                            .sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"),
                                    labelAction != null ? labelAction : Action.SIGN_UP_FAIL,
                                    Label.EMAIL);
                }

                // Reached only after analytics succeeds, because an exception above skips straight
                // to the empty catch.
                handleFirebaseSignInError(task.getException());

            } catch (Exception e) {

            }
        } else {
            // handleFirebaseSignInSuccess reads the signed-in user from app.mAuth rather than from
            // these arguments.
            handleFirebaseSignInSuccess(task.getResult().getUser(), listener.getFirebaseAuth());
        }
    }

    protected void handleFirebaseSignInSuccess(FirebaseUser user, FirebaseAuth mAuth) {
        getView().showLoading();

        Log.d("signInWithCredential:success");

        final TripleMSportsApp app = TripleMSportsApp.getInstance();

        // With no app auth or no current user, the user collected so far (Facebook profile data at
        // most, since createUser is not called here) goes to the app and view without a database
        // read.
        if(app.mAuth == null || app.mAuth.getCurrentUser() == null){

            try {

                app.setUser(SignUpSignInVM.this.user);

                getView().createFirebaseUser(SignUpSignInVM.this.user);

                hideLoading();
            } catch (Exception e) {

            }

            return;
        }

        // Asynchronous read of the stored record under the current user's uid.
        FirebaseDatabaseManager.getInstance().readUser(app.mAuth.getCurrentUser().getUid(), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The app auth state may have changed while the read was pending, so the method
                // re-checks it and only hides loading if the user is gone.
                if (SignUpSignInVM.this == null || SignUpSignInVM.this.getView() == null || app == null || app.mAuth == null || app.mAuth.getCurrentUser() == null) {
                    hideLoading();
                    return;
                }

                try {

                    User fireUser = dataSnapshot.getValue(User.class);
                    // No stored record means a first sign-in: createUser fills user from the
                    // Firebase user and the device state, and the view then creates the stored
                    // record.
                    if (fireUser == null) {

                        createUser(app.mAuth.getCurrentUser());


                        app.setUser(SignUpSignInVM.this.user);


                        getView().createFirebaseUser(SignUpSignInVM.this.user);

                        hideLoading();
                        return;
                    }

                    // For an existing record, the current station and team replace the stored
                    // values. If the app name contains "Footy", the Afl setters are used, and
                    // otherwise the Nrl setters; for example, a station named "S" under such an
                    // app name calls setAflStation("S").
                    if(app.currentStation!=null) {
                        if(app.getApplicationContext().getString(R.string.app_name).contains("Footy")){
                            fireUser.setAflStation(app.currentStation.getValue("name"));
                        }else{
                            fireUser.setNrlStation(app.currentStation.getValue("name"));
                        }
                    }

                    if(TripleMSportsApp.getInstance().getCurrentTeamShortName()!=null) {

                        if (TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy")) {
                           fireUser.setAflTeam(TripleMSportsApp.getInstance().getCurrentTeamShortName());

                        } else {
                            fireUser.setNrlTeam(TripleMSportsApp.getInstance().getCurrentTeamShortName());
                        }
                    }

                    // The app holds the record before the view is asked to save it.
                    app.setUser(fireUser);

                    if(fireUser!=null){

                    getView().createFirebaseUser(fireUser);
                }

                    hideLoading();
                }
                catch (Exception e){
                    // A failure while reading or updating the record is logged, and loading is
                    // hidden so the screen does not stay busy.
                    Log.w("readUser:onDataChange failed", e);
                    hideLoading();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read sets no user in the app; it only hides loading.
                hideLoading();
            }
        });
    }

    /**
     * Swallows any exception from hiding loading, so callers can use it after the view has gone.
     */
    protected void hideLoading() {
        try {
            getView().hideLoading();
        } catch (Exception e) {
        }
    }

    /**
     * Fills the shared user from the Firebase user, the app's current location, station and team,
     * and device data; a null fUser leaves user unchanged.
     */
    protected void createUser(FirebaseUser fUser) {
        if (fUser == null) {
            return;
        }

        user.setName(fUser.getDisplayName());
        user.setEmail(fUser.getEmail());
        // state is set here and again further down, both times from the same app field.
        if (TripleMSportsApp.getInstance().currentState != null) {
            user.setState(TripleMSportsApp.getInstance().currentState);
        }

        try {
            // The uid comes from the app's auth, not from fUser. If this line throws, the email
            // hash and the push flag in this block are skipped, but the rest of the method still
            // runs.
            user.setUid(TripleMSportsApp.getInstance().mAuth.getCurrentUser().getUid());
            if (user.getEmail() != null) {
                String emailAddress = user.getEmail();
                // convert to sha256
                user.setEmailSha256(Utils.sha256(emailAddress));
            }
            // check for notifications status
            user.setPushNotificationEnabled(NotificationManagerCompat.from(TripleMSportsApp.getInstance().getApplicationContext()).areNotificationsEnabled());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stores the photo URI as a string, or null when there is none.
        user.setPhotoUrl(fUser.getPhotoUrl() != null ? fUser.getPhotoUrl().toString() : null);

        // A local variable that hides the loginMethod field; only the User record gets this value.
        String loginMethod = null;
        // The first provider whose id contains "facebook" or "google" decides the method. For
        // example, providers [firebase, google.com] give "google", and a list with neither gives
        // "email".
        for (UserInfo info : fUser.getProviderData()) {
            if (info.getProviderId().contains("facebook")) {
                loginMethod = "facebook";
                break;
            }

            if (info.getProviderId().contains("google")) {
                loginMethod = "google";
                break;
            }
        }
        loginMethod = loginMethod != null ? loginMethod : "email";

        user.setLoginMethod(loginMethod);

        // Social sign-ups have the newsletter field for the current app's league set to null,
        // while email sign-ups keep the value they already had.
        if(TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy")){
            if (user.getLoginMethod().equals("google") || user.getLoginMethod().equals("facebook")) {
                user.setAflNewsletter(null);
            }
        }else{
            if (user.getLoginMethod().equals("google") || user.getLoginMethod().equals("facebook")) {
                user.setNrlNewsletter(null);
            }
        }

        // Same station and team rule as for an existing record: the app name decides between the
        // Afl and Nrl fields.
        if(TripleMSportsApp.getInstance().currentStation!=null) {
            if (TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy")) {
                user.setAflStation(TripleMSportsApp.getInstance().currentStation.getValue("name"));

            } else {
                user.setNrlStation(TripleMSportsApp.getInstance().currentStation.getValue("name"));
            }
        }

        if(TripleMSportsApp.getInstance().getCurrentTeamShortName()!=null) {
            if (TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy")) {
                user.setAflTeam(TripleMSportsApp.getInstance().getCurrentTeamShortName());

            } else {
                user.setNrlTeam(TripleMSportsApp.getInstance().getCurrentTeamShortName());
            }
        }

        // The device is identified by the platform's ANDROID_ID secure setting.
        String deviceId = Settings.Secure.getString(TripleMSportsApp.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        user.setDeviceId(deviceId);

        // The carrier name is stored only when it is non-null and non-empty.
        if(Utils.getCellularNetworkName(TripleMSportsApp.getInstance().getApplicationContext())!=null && !Utils.getCellularNetworkName(TripleMSportsApp.getInstance().getApplicationContext()).isEmpty()){
            user.setCellularNetwork(Utils.getCellularNetworkName(TripleMSportsApp.getInstance().getApplicationContext()));
        }

        if(TripleMSportsApp.getInstance().currentCity!=null){
            user.setSuburb(TripleMSportsApp.getInstance().currentCity);
        }

        if(TripleMSportsApp.getInstance().currentState!=null){
            user.setState(TripleMSportsApp.getInstance().currentState);
        }

        try {
            // The messaging token is stored only when it is non-empty. The notification flag is
            // refreshed here too, and any exception in this block is ignored.
            if (FirebaseInstanceId.getInstance() != null && FirebaseInstanceId.getInstance().getToken() != null && !FirebaseInstanceId.getInstance().getToken().isEmpty()) {

                user.setNotificationToken(FirebaseInstanceId.getInstance().getToken());
            }

            user.setPushNotificationEnabled(NotificationManagerCompat.from(TripleMSportsApp.getInstance().getApplicationContext()).areNotificationsEnabled());
        }
        catch (Exception e){

        }
    }

    /**
     * Sorts a Firebase sign-in failure into one of four outcomes: a route to the login screen, a
     * user-not-found dialog, a wrong-password dialog, or a generic dialog followed by sign-out.
     */
    protected void handleFirebaseSignInError(Exception e) {
        Log.w("signInWithCredential:failure", e);

        Context context = getView().getContext();

        // An existing account goes to the login screen; other unhandled errors fall through to the generic dialog
        boolean accountCollision = false;
        // Both dialog cases return at once without signing out. An exception while classifying
        // leaves accountCollision false, so the error falls through to the generic dialog.
        try {
            if (e instanceof FirebaseAuthUserCollisionException
                    && ("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL".equals(((FirebaseAuthUserCollisionException)e).getErrorCode())
                    || "ERROR_EMAIL_ALREADY_IN_USE".equals(((FirebaseAuthUserCollisionException)e).getErrorCode()))) {

                accountCollision = true;
            } else if (e instanceof FirebaseAuthInvalidUserException
                   && "ERROR_USER_NOT_FOUND".equals(((FirebaseAuthInvalidUserException)e).getErrorCode())) {

                AlertDialog alertDialog = new AlertDialog.Builder(
                        context)
                        .setCancelable(true)
                        .setTitle(context.getString(R.string.error_sending_email_title))
                        .setMessage(context.getString(R.string.error_sending_email))
                        .setPositiveButton(
                                context.getString(R.string.more_download_ok),
                                null)
                        .show();
                return;

            } else if (e instanceof FirebaseAuthInvalidCredentialsException
                    && "ERROR_WRONG_PASSWORD".equals(((FirebaseAuthInvalidCredentialsException)e).getErrorCode())) {

                AlertDialog alertDialog = new AlertDialog.Builder(
                        context)
                        .setCancelable(true)
                        .setTitle(context.getString(R.string.error_invalid_password_title))
                        .setMessage(context.getString(R.string.error_invalid_password))
                        .setPositiveButton(
                                context.getString(R.string.more_download_ok),
                                null)
                        .show();
                return;
            }
        } catch (Exception ex) {
        }

        // On an account collision, the login screen is shown only when the host is still attached,
        // and no dialog is shown and no sign-out happens.
        if (accountCollision) {
            try {
                if (listener != null) {
                    getView().showLoginScreen();
                }
            } catch (Exception ex) {
            }
            return;
        }

        try {
            // Shows the raw exception message, then signs out of Facebook and Google so that the
            // next attempt starts from scratch.
            AlertDialog alertDialog = new AlertDialog.Builder(
                    context)
                    .setCancelable(true)
                    .setMessage(e.getMessage())
                    .setPositiveButton(
                            context.getString(R.string.more_download_ok),
                            null)
                    .show();

            LoginManager.getInstance().logOut();

            // Drops the profile data collected during the failed attempt, so it cannot carry into
            // the next one.
            user = new User();

            if (listener != null) {
                getView().logoutFromGoogle(listener.getGoogleApiClient());
            }
        } catch (Exception ex) {
        }
    }

    /**
     * After this runs, every start method returns early and onComplete treats any result as a
     * failure, because actContext and listener are null.
     */
    @Override
    public void clearDown() {
        actContext = null;
        listener = null;

        super.clearDown();
    }
}
