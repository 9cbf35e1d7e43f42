/*
 * Shared base for the sign-up and sign-in fragments, holding the view model and the steps that
 * both screens share. It launches the Google sign-in activity, receives its result in
 * onActivityResult and passes it to the view model. It turns a Google account's ID token into a
 * Firebase credential and signs in, with the view model as the completion listener. It also covers
 * leaving the flow, the existing-account dialog and hiding the keyboard, and routes to the main or
 * team-onboarding screen depending on the settings flags and whether a current team is set.
 */
package au.com.evvafen.sports.fbauth.controller.fragment.signupsignin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.OnboardingTeamActivity;
import au.com.evvafen.sports.controller.analytics.Action;
import au.com.evvafen.sports.controller.analytics.AnalyticsManager;
import au.com.evvafen.sports.controller.analytics.Label;
import au.com.evvafen.sports.fbauth.controller.activity.LoginSignUpActivity;
import au.com.evvafen.sports.fbauth.controller.fragment.AuthFragment;
import au.com.evvafen.sports.fbauth.database.FirebaseDatabaseManager;
import au.com.evvafen.sports.fbauth.model.User;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpSignInVM;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

public abstract class SignUpSignInFragment<U extends SignUpSignInVM> extends AuthFragment
{
    /**
     * Request code that ties the Google sign-in result in onActivityResult back to the launch in
     * startGoogleSignInActivity.
     */
    private static final int RC_SIGN_IN = 9001;


    /**
     * Set by each subclass in its onCreate; the methods below use it without a null check, so it
     * must be assigned before they run.
     */
    U viewModel;

    /**
     * Leaves the sign-up flow after a successful sign-in. A new screen is started only when
     * neither comingFromSettings nor comingFromInApp is true: MainActivity if a current team id
     * exists, otherwise OnboardingTeamActivity.
     */
    public void startHomeActivity()
    {
        if (getActivity() == null) {
            return;
        }
        TripleMSportsApp app = TripleMSportsApp.getInstance();
        if ((!app.settings.contains("comingFromSettings") || !app.settings.getBoolean("comingFromSettings")) && (!app.settings.contains("comingFromInApp") || !app.settings.getBoolean("comingFromInApp"))) {
            if (TripleMSportsApp.getInstance().hasCurrentTeamId()) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            } else {
                startActivity(new Intent(getActivity(), OnboardingTeamActivity.class));
            }
        }

        getActivity().finish();
    }

    /** Leaves sign up without an account and continues as an anonymous user.
     *
     */
    public void skip()
    {
        if (getActivity() == null) {
            return;
        }
        TripleMSportsApp app = TripleMSportsApp.getInstance();
        if ((!app.settings.contains("comingFromSettings") || !app.settings.getBoolean("comingFromSettings")) && (!app.settings.contains("comingFromInApp") || !app.settings.getBoolean("comingFromInApp"))) {
            if (TripleMSportsApp.getInstance().hasCurrentTeamId()) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            } else {
                startActivity(new Intent(getActivity(), OnboardingTeamActivity.class));
            }
        }

        // Unlike startHomeActivity, skipping also hands the session to manageAnonymousUser before
        // finishing.
        TripleMSportsApp.getInstance().manageAnonymousUser();
        getActivity().finish();
    }

    public void startGoogleSignInActivity(GoogleApiClient client)
    {
        if (getActivity() == null) {
            return;
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(client);
        // The chosen account comes back through onActivityResult with RC_SIGN_IN; the analytics
        // event is sent right after the launch, without waiting for the user to finish.
        startActivityForResult(signInIntent, RC_SIGN_IN);

        AnalyticsManager.getInstance().sendEvent(
                TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP, Label.GOOGLE);
    }

    public void logoutFromGoogle(GoogleApiClient client)
    {
        // A null client is ignored, so sign-out is skipped rather than failing.
        if(client == null)
        {
            return;
        }
        Auth.GoogleSignInApi.signOut(client);
    }

    public void signInToFirbaseWith(FirebaseAuth auth, AuthCredential credential)
    {
        if(auth == null)
        {
            return;
        }
       // The view model is the completion listener, so SignUpSignInVM must be an
       // OnCompleteListener for the sign-in task; a null credential is passed on unchecked.
       auth.signInWithCredential(credential)
               .addOnCompleteListener(viewModel);
    }


    public void signInToFirbaseWith(FirebaseAuth auth, GoogleSignInAccount acc)
    {
        // A null account or an account without an ID token ends silently, with no callback to the
        // view model.
        if(acc == null)
        {
            return;
        }
        String idToken = acc.getIdToken();
        if(idToken == null)
        {
            return;
        }
         // Only the ID token is used; the access token argument is null.
         AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        signInToFirbaseWith(auth, credential);
    }


    public void createFirebaseUser(User user)
    {
        FirebaseDatabaseManager.getInstance().writeUser(user);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result is reported as a failure with no account, so the view model always
            // receives a call for this request code.
            viewModel.onGoogleSignInResult((result != null ? result.isSuccess() : false), result != null ? result.getSignInAccount() : null);
        }
    }

    public void showLoginScreen()
    {
        // Tells the user the account already exists. Cancel only dismisses; OK switches to the
        // login screen when the host is a LoginSignUpActivity.
        new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getActivity().getString(R.string.error_account_exist_title))
                .setMessage(getActivity().getString(R.string.error_account_exist))
                .setNegativeButton(getActivity().getString(R.string.more_download_cancel), null)
                .setPositiveButton(getActivity().getString(R.string.more_download_ok), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        try{
                            if(getActivity() instanceof LoginSignUpActivity)
                                ((LoginSignUpActivity) getActivity()).showLogin();

                        }catch (Exception e){}
                    }
                }).show();
    }

    protected void hideKeyboard()
    {
        try
        {
            // Hides the keyboard only if some view in the activity has focus; any exception, such
            // as from a missing activity, is swallowed.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }catch (Exception e){}
    }

   
}
