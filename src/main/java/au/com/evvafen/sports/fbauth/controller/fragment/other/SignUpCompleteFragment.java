/*
 * Final screen of sign-up. It shows a description chosen by whether the signed-in Firebase user
 * has a Facebook or Google provider. The view model can trigger a verification email, whose result
 * goes back to the view model, and the privacy policy opens in a web page activity. Both
 * startHomeActivity and close end the auth flow the same way. Unless settings say sign-up was
 * reached from settings or in-app, they start MainActivity when a team is chosen or team
 * onboarding otherwise, and then they finish the host activity.
 */
package au.com.evvafen.sports.fbauth.controller.fragment.other;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.OnboardingTeamActivity;
import au.com.evvafen.sports.controller.activity.WebPageActivity;
import au.com.evvafen.sports.databinding.FragmentSignUpCompleteBinding;
import au.com.evvafen.sports.fbauth.controller.fragment.AuthFragment;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.LoginSignUpListener;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.other.SignUpCompleteFragmentVM;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

public class SignUpCompleteFragment extends AuthFragment implements SignUpCompleteFragmentVM.ViewInterface {

    // region Vars
    private FragmentSignUpCompleteBinding binding;
    private SignUpCompleteFragmentVM viewModel;
    private TripleMSportsApp mSportsApp;
    private Button btnComplete;
    private Toolbar toolbar;

    protected TextView txtDescription;
    // endregion

    // region Override
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new SignUpCompleteFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only reset and read inside the provider-data branch below; with no signed-in user or no
        // provider data, the layout's own text is kept.
        boolean registeredWithSocialProvider = true;
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up_complete, container, false);
        mSportsApp = TripleMSportsApp.getInstance();

        View root = binding.getRoot();

        viewModel.setView(this);

        txtDescription = (TextView) root.findViewById(R.id.txtDescription);
        if (txtDescription != null) {
            // Each link is checked because the auth, the user or the provider list may be missing,
            // and an empty list also skips the text change.
            if (mSportsApp.mAuth != null && mSportsApp.mAuth.getCurrentUser() != null && mSportsApp.mAuth.getCurrentUser().getProviderData() != null && !mSportsApp.mAuth.getCurrentUser().getProviderData().isEmpty()) {
                registeredWithSocialProvider = false;
                for (UserInfo userInfo : mSportsApp.mAuth.getCurrentUser().getProviderData()) {
                    String providerID = userInfo.getProviderId();
                    // A substring test on the provider id. For example, an entry of google.com
                    // matches and picks the social text, while a list holding only password leaves
                    // the flag false.
                    if (providerID.contains("facebook") || providerID.contains("google")) {
                        registeredWithSocialProvider = true;
                        break;
                    }
                }
                if (registeredWithSocialProvider) {
                    txtDescription.setText(this.getResources().getString(R.string.login_congratulations_facebook_google_detail));
                } else {
                    txtDescription.setText(this.getResources().getString(R.string.login_congratulations_detail));
                }
            }
        }

        btnComplete = (Button) root.findViewById(R.id.btnComplete);
        if (btnComplete != null) {
            // Replaces whatever label the layout gives the button.
            btnComplete.setText(getString(R.string.okey_dokey));
        }

        toolbar = (Toolbar) root.findViewById(R.id.toolbar);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement LoginSignUpListener, or this cast throws
        // ClassCastException.
        viewModel.init((LoginSignUpListener) getActivity());
    }
    // endregion

    // region Interface Implementation
    @Override
    public void bindData(final SignUpCompleteFragmentVM viewModel) {
        // Set Properties
        binding.setViewModel(viewModel);
    }

    @Override
    public void sendVerifyEmail(FirebaseAuth firebaseAuth) {
        if (firebaseAuth == null) return;

        // Without a signed-in user no email is sent, and the view model gets no completion
        // callback.
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user != null) {
            user
                    .sendEmailVerification()
                    .addOnCompleteListener(viewModel);
        }
    }

    @Override
    public void startHomeActivity() {
        // Nothing happens while detached, so the finish below is never reached with a null
        // activity.
        if (this.getActivity() == null) return;

        // Check that the user hasn't selected sign up from in-app
        if ((mSportsApp.settings.contains("comingFromSettings") && mSportsApp.settings.getBoolean("comingFromSettings"))
                || (mSportsApp.settings.contains("comingFromInApp") && mSportsApp.settings.getBoolean("comingFromInApp"))) {
            // Do nothing
        } else {
            // Only reached when neither settings key is both present and true, so a missing key
            // counts as not set. A chosen team goes straight to MainActivity, otherwise the user
            // goes to team onboarding.
            if (TripleMSportsApp.getInstance().hasCurrentTeamId())
                startActivity(new Intent(this.getActivity(), MainActivity.class));
            else startActivity(new Intent(this.getActivity(), OnboardingTeamActivity.class));
        }
        // Finishes in every attached case, so when a flag was set the user goes back to the
        // activity beneath the host instead of a new one.
        this.getActivity().finish();
    }
    // endregion

    // region Clear Down
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            // Tells the view model to clear down as the fragment is destroyed.
            viewModel.clearDown();
        }
    }
    // endregion

    // region Public
    @Override
    public void showPrivacyPolicy() {
        // Any exception from reading the config or starting the activity is swallowed, so the tap
        // then does nothing visible.
        try {
            Intent i = new Intent(getActivity(), WebPageActivity.class);
            i.putExtra("url", TripleMSportsApp.getInstance().config.getValue("urls", "privacyUrl"));
            i.putExtra("title", getString(R.string.privacy_title_text));
            startActivity(i);
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    public void close() {
        if (this.getActivity() == null) return;

        // Reads the app instance afresh rather than the mSportsApp field, which is only set in
        // onCreateView.
        TripleMSportsApp mSportsApp = TripleMSportsApp.getInstance();

        // Check that the user hasn't selected sign up from in-app
        if ((mSportsApp.settings.contains("comingFromSettings") && mSportsApp.settings.getBoolean("comingFromSettings"))
                || (mSportsApp.settings.contains("comingFromInApp") && mSportsApp.settings.getBoolean("comingFromInApp"))) {
            // Do nothing
        } else {
            if (TripleMSportsApp.getInstance().hasCurrentTeamId())
                startActivity(new Intent(this.getActivity(), MainActivity.class));
            else startActivity(new Intent(this.getActivity(), OnboardingTeamActivity.class));
        }

        // Same ending as startHomeActivity: the host is finished whichever branch ran.
        this.getActivity().finish();
    }
    // endregion
}
