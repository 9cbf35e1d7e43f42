/*
 * Screen in the sign-up and sign-in flow whose work is driven by ReSendEmailFragmentVM, built on
 * SignUpSignInFragment with that view model type. It tints the close icon with a fixed colour and
 * the toolbar with the current Style. Once the activity exists, it hands the view model this
 * fragment as its view and the host LoginSignUpActivity. close exits the auth flow: it may open
 * the home or team onboarding screen, and it always finishes the host while attached.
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
import au.com.evvafen.sports.databinding.FragmentReSendEmailBinding;
import au.com.evvafen.sports.fbauth.controller.activity.LoginSignUpActivity;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.ReSendEmailFragmentVM;

public class ReSendEmailFragment extends au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.SignUpSignInFragment<ReSendEmailFragmentVM> implements ReSendEmailFragmentVM.ViewInterface {

    // region Vars
    private FragmentReSendEmailBinding binding;
    private ImageButton btnClose;
    private Toolbar toolbar;
    // endregion

    // region Override
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the inherited viewModel before onCreateView needs it for setView.
        viewModel = new ReSendEmailFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_re_send_email, container, false);
        View root = binding.getRoot();

        viewModel.setView(this);

        btnClose = (ImageButton) root.findViewById(R.id.btnClose);
        if (btnClose != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.sca_close);
            // SRC_ATOP applies the colour over the icon's opaque pixels only.
            drawable.setColorFilter(getResources().getColor(R.color.general_white_text) - 16777216, PorterDuff.Mode.SRC_ATOP);
            btnClose.setImageDrawable(drawable);
        }

        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        // Both the toolbar and a Style must exist; otherwise the layout's colour stays.
        if (toolbar != null && currentStyle != null) {
            toolbar.setBackgroundColor(currentStyle.onboardingTintColor - 16777216);
        }

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a LoginSignUpActivity, or it throws ClassCastException.
        viewModel.init(getActivity(), (LoginSignUpActivity) getActivity());
    }
    // endregion

    // region Interface Implementation
    @Override
    public void bindData(final ReSendEmailFragmentVM viewModel) {
        // A call before inflation or with a null view model is ignored.
        if (binding == null || viewModel == null) return;

        // Set Properties
        binding.setViewModel(viewModel);
    }

    @Override
    public void close() {
        // Returns at once when detached, so the finish below always has an activity.
        if (this.getActivity() == null) return;

        TripleMSportsApp mSportsApp = TripleMSportsApp.getInstance();

        // Check that the user hasn't selected sign up from in-app
        if ((mSportsApp.settings.contains("comingFromSettings") && mSportsApp.settings.getBoolean("comingFromSettings"))
                || (mSportsApp.settings.contains("comingFromInApp") && mSportsApp.settings.getBoolean("comingFromInApp"))) {
            // Do nothing
        } else {
            // Reached only when neither settings flag is set to true; the team id then decides
            // between MainActivity and OnboardingTeamActivity.
            if (TripleMSportsApp.getInstance().hasCurrentTeamId())
                startActivity(new Intent(this.getActivity(), MainActivity.class));
            else startActivity(new Intent(this.getActivity(), OnboardingTeamActivity.class));
        }
        // With a flag set no screen is started, so finishing returns the user to the activity
        // underneath.
        this.getActivity().finish();
    }
    // endregion

    // region Clear Down
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.clearDown();
        }
    }
    // endregion
}
