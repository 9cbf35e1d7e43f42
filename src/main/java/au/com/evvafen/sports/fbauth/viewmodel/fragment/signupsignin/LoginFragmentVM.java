/*
 * View model for the email login form, whose observable fields are bound to the layout. After
 * init, each change to email or password re-runs validation, which sets the error flags and
 * loginEnabled. signInEmail shows loading and asks the view to sign in with the listener's
 * FirebaseAuth. Once sign-in succeeds, handleFirebaseSignInSuccess reads the stored user record
 * through the view. With no record it shows a not-found message and signs out; with a record it
 * saves the user and moves to home or to the resend-email step. Analytics events mark the attempt,
 * the failure and the success.
 */
package au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableField;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.analytics.Action;
import au.com.evvafen.sports.controller.analytics.AnalyticsManager;
import au.com.evvafen.sports.controller.analytics.Label;
import au.com.evvafen.sports.fbauth.model.User;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.LoginSignUpListener;
import au.com.evvafen.sports.utils.EmailValidator;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.renvolia.framework.utils.Log;

public class LoginFragmentVM extends SignUpSignInVM<LoginFragmentVM.ViewInterface, LoginFragmentVM.LoginListener> {

    public interface ViewInterface extends SignUpSignInVM.ViewInterface<LoginFragmentVM> {
        void signInToFirbaseWith(FirebaseAuth mAuth, String email, String password);

        void getUser(String uid, ValueEventListener listener);

        void close();
    }

    public interface LoginListener extends LoginSignUpListener {
        void showActivateAccount();

        void showReSendEmail();

        void showForgottenPassword();
    }

    /**
     * These are bound inputs with no value until the view sets one, so get() can return null, and
     * validate checks for that.
     */
    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> password = new ObservableField<>();
    /**
     * Only validate writes these flags, so they hold no value until email or password first
     * changes after init.
     */
    public ObservableField<Boolean> emailErrorEnabled = new ObservableField<>();
    public ObservableField<Boolean> passwordErrorEnabled = new ObservableField<>();
    public ObservableField<Boolean> loginEnabled = new ObservableField<>();

    /**
     * Callbacks are attached here, so changes made before init are not validated. After that, a
     * change to either field checks both fields again.
     */
    public void init(Activity activity, LoginFragmentVM.LoginListener listener) {
        super.init(activity, listener);

        email.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback () {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                validate();
            }
        });

        password.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback () {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                validate();
            }
        });
    }

    /**
     * Email is checked before password, and the check stops at the first failure, so a bad email
     * leaves passwordErrorEnabled as it was. For example, an email the validator accepts with
     * password "abc12" (5 characters) sets passwordErrorEnabled true and loginEnabled false, while
     * "abc123" enables login.
     */
    private void validate() {
        EmailValidator validator = new EmailValidator();
        if (email.get() == null || email.get().length() == 0 || !validator.validate(email.get())) {
            emailErrorEnabled.set(true);
            loginEnabled.set(false);
            return;
        }
        emailErrorEnabled.set(false);
        if (password.get() == null || password.get().length() < 6) {
            passwordErrorEnabled.set(true);
            loginEnabled.set(false);
            return;
        }
        passwordErrorEnabled.set(false);
        loginEnabled.set(true);
    }

    public void close() {
        getView().close();
    }

    /**
     * Returns before showing loading when no listener is set, because the FirebaseAuth comes from
     * the listener. The LOGIN event is sent after the view call on each attempt that gets this
     * far.
     */
    public void signInEmail() {
        if (listener == null) {
            return;
        }
        getView().showLoading();
        getView().signInToFirbaseWith(listener.getFirebaseAuth(), email.get(), password.get());
        AnalyticsManager.getInstance().sendEvent(
                TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"),
                Action.LOGIN,
                Label.EMAIL);
    }

    /**
     * Only forwards to the listener, and nothing happens when none is set.
     */
    public void forgottenPassword() {
        if (listener == null) {
            return;
        }
        listener.showForgottenPassword();
    }

    /**
     * Used when sign-in succeeded but no user record exists. The built-in message is replaced when
     * the app config has misc/userNullMessage. The dialog has only a dismissing OK button, and a
     * LOGIN_FAIL event follows.
     */
    private void showNotLogin() {
        Log.d("No user details found needs to sign up");
        Context context = getView().getContext();
        String message = context.getString(R.string.could_not_find_user_sign_up);
        if (TripleMSportsApp.getInstance().config.hasValue("misc", "userNullMessage")) {
            message = TripleMSportsApp.getInstance().config.getValue("misc", "userNullMessage");
        }
        new AlertDialog.Builder(context)
                .setCancelable(true)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.more_download_ok), null)
                .show();
        AnalyticsManager.getInstance().sendEvent(
                TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"),
                Action.LOGIN_FAIL,
                Label.EMAIL);
    }

    /**
     * Shown when the stored user record can't be read or processed. It uses the view's context,
     * and any failure while showing the dialog, e.g. with the view cleared down, is ignored.
     */
    private void showUserDataError() {
        try {
            Context context = getView().getContext();
            new AlertDialog.Builder(context)
                    .setCancelable(true)
                    .setMessage(context.getString(R.string.error_retreiving_user_data))
                    .setPositiveButton(context.getString(R.string.more_download_ok), null)
                    .show();
        } catch (Exception ignore) {}
    }

    /**
     * Stops silently when either argument or the auth's current user is null, and in that case
     * loading is not hidden. Otherwise the uid of authIn's current user, not currentUser, keys the
     * record lookup.
     */
    protected void handleFirebaseSignInSuccess(FirebaseUser currentUser, FirebaseAuth authIn) {
        Log.d("signInWithCredential:success");

        if (currentUser == null || authIn == null || authIn.getCurrentUser() == null) {
            return;
        }

        getView().getUser(authIn.getCurrentUser().getUid(),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            // A missing record gives null here. A record that cannot be mapped to
                            // User throws and goes to the catch below.
                            User user = dataSnapshot.getValue(User.class);
                            // No record means the account has no profile, so the user is told to
                            // sign up, signed out of Firebase and cleared from the app.
                            if (user == null) {
                                showNotLogin();
                                if (TripleMSportsApp.getInstance().mAuth != null) {
                                    TripleMSportsApp.getInstance().mAuth.signOut();
                                }
                                TripleMSportsApp.getInstance().setUser(null);
                            } else {
                                Log.d("New user details: " + user.toString());
                                // The loaded record is kept on the view model as well as on the
                                // app.
                                LoginFragmentVM.this.user = user;
                                // An app name containing "Footy" selects the AFL fields; any other
                                // name writes the NRL fields. The station is set when one is current,
                                // and the team only when a current team exists.
                                if (TripleMSportsApp.getInstance().currentStation != null) {
                                    if (TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy")) {
                                        user.setAflStation(TripleMSportsApp.getInstance().currentStation.getValue("name"));
                                    } else {
                                        user.setNrlStation(TripleMSportsApp.getInstance().currentStation.getValue("name"));
                                    }
                                }
                                if (TripleMSportsApp.getInstance().getCurrentTeamShortName() != null) {
                                    if (TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy")) {
                                        user.setAflTeam(TripleMSportsApp.getInstance().getCurrentTeamShortName());
                                    } else {
                                        user.setNrlTeam(TripleMSportsApp.getInstance().getCurrentTeamShortName());
                                    }
                                }
                                // The view gets the record with the current station and team
                                // already written in, and then the app's user is replaced.
                                getView().createFirebaseUser(user);
                                TripleMSportsApp.getInstance().setUser(user);
                                // A facebook or google provider entry, or a verified email, counts
                                // as confirmed and goes home; otherwise the resend-email step is
                                // shown. With an empty provider list the success event is skipped
                                // and the user goes straight home.
                                if (authIn != null && authIn.getCurrentUser() != null
                                        && authIn.getCurrentUser().getProviderData() != null
                                        && !authIn.getCurrentUser().getProviderData().isEmpty()) {
                                    AnalyticsManager.getInstance().sendEvent(
                                            TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"),
                                            Action.LOGIN_SUCCESS,
                                            Label.EMAIL);
                                    // A single matching entry sets the flag. For example, entries
                                    // "firebase" and "google.com" give true even with an
                                    // unverified email.
                                    boolean isEmailAuth = false;
                                    for (UserInfo info : authIn.getCurrentUser().getProviderData()) {
                                        String providerId = info.getProviderId();
                                        if (providerId.contains("facebook")
                                                || providerId.contains("google")
                                                || authIn.getCurrentUser().isEmailVerified()) {
                                            isEmailAuth = true;
                                        }
                                    }
                                    if (!isEmailAuth) {
                                        listener.showReSendEmail();
                                    } else {
                                        getView().startHomeActivity();
                                    }
                                } else {
                                    getView().startHomeActivity();
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while mapping or saving the user ends here, and the user
                            // sees a generic data error.
                            Log.w("Failed to process user record.", e);
                            showUserDataError();
                        }
                        // Runs even if the block above threw, after the error message is shown.
                        hideLoading();
                    }

                    // When the read is cancelled or denied, loading is hidden before the error
                    // dialog is shown, the reverse of the order on the success path.
                    @Override
                    public void onCancelled(DatabaseError error) {
                        Log.w("Failed to read value.", error.toException());
                        hideLoading();
                        showUserDataError();
                    }
                }
        );
    }

}
