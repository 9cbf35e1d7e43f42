/*
 * Activation step of the sign-up and sign-in flow, built on SignUpSignInFragment with its own view
 * model type. It inflates its layout and tints the close icon, and it colours the toolbar when a
 * Style was found. In onActivityCreated the view model gets this fragment as its view and the host
 * LoginSignUpActivity. Closing leaves the whole auth flow rather than popping the back stack: it
 * may start the home or team onboarding screen, then finishes the host.
 */
package au.com.evvafen.sports.fbauth.controller.fragment.signupsignin;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.OnboardingTeamActivity;
import au.com.evvafen.sports.databinding.FragmentActivateAccountBinding;
import au.com.evvafen.sports.fbauth.controller.activity.LoginSignUpActivity;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ActivateAccountFragmentVM;

public class ActivateAccountFragment extends au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.SignUpSignInFragment<ActivateAccountFragmentVM> implements ActivateAccountFragmentVM.ViewInterface {

    // region Vars
    private FragmentActivateAccountBinding binding;
    private ImageButton btnClose;
    private Toolbar toolbar;
    // endregion

    // region Override
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the inherited viewModel field, which onCreateView relies on through setView.
        viewModel = new ActivateAccountFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_activate_account, container, false);
        View root = binding.getRoot();

        viewModel.setView(this);

        btnClose = (ImageButton) root.findViewById(R.id.btnClose);
        if (btnClose != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.sca_close);
            drawable.setColorFilter(getResources().getColor(R.color.general_white_text) - 16777216, PorterDuff.Mode.SRC_ATOP);
            btnClose.setImageDrawable(drawable);
        }

        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        // Without a Style the toolbar keeps the layout's colour.
        if (toolbar != null && currentStyle != null) {
            toolbar.setBackgroundColor(currentStyle.onboardingTintColor - 16777216);
        }

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes the activity twice, once as a plain context and once cast to LoginSignUpActivity;
        // any other host makes the cast throw ClassCastException.
        viewModel.init(getActivity(), (LoginSignUpActivity) getActivity());
    }
    // endregion

    // region Interface Implementation
    @Override
    public void bindData(final ActivateAccountFragmentVM viewModel) {
        // Skipped if called before the binding exists or with no view model.
        if (binding == null || viewModel == null) return;

        // Set Properties
        binding.setViewModel(viewModel);
    }

    @Override
    public void close() {
        if (this.getActivity() == null) return;

        TripleMSportsApp mSportsApp = TripleMSportsApp.getInstance();

        // Check that the user hasn't selected sign up from in-app
        if ((mSportsApp.settings.contains("comingFromSettings") && mSportsApp.settings.getBoolean("comingFromSettings"))
                || (mSportsApp.settings.contains("comingFromInApp") && mSportsApp.settings.getBoolean("comingFromInApp"))) {
            // Do nothing
        } else {
            // Runs only when neither comingFromSettings nor comingFromInApp is present and true. A
            // stored team id leads to MainActivity, otherwise to OnboardingTeamActivity.
            if (TripleMSportsApp.getInstance().hasCurrentTeamId())
                startActivity(new Intent(this.getActivity(), MainActivity.class));
            else startActivity(new Intent(this.getActivity(), OnboardingTeamActivity.class));
        }
        // Always finishes the host when attached, so with either flag set the user lands back on
        // the previous activity.
        this.getActivity().finish();
    }
    // endregion

    // region Clear Down
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Has the view model clear down as the fragment is destroyed.
        if (viewModel != null) {
            viewModel.clearDown();
        }
    }
    // endregion
}
