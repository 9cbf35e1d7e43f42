/*
 * Email and password login screen in the sign-up and sign-in flow. onCreateView tints the email
 * and password field icons and the toolbar with the current Style when there is one, and tints the
 * close and Facebook icons with a fixed colour resource. The view model is initialised with the
 * host as its LoginListener and drives the work. It calls signInToFirbaseWith, whose Firebase task
 * reports back to the view model. It calls getUser to read the stored user record through
 * FirebaseDatabaseManager with a listener it supplies. Closing hides the keyboard and pops the
 * back stack.
 */
package au.com.evvafen.sports.fbauth.controller.fragment.signupsignin;

import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.databinding.FragmentLoginBinding;
import au.com.evvafen.sports.fbauth.database.FirebaseDatabaseManager;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ValueEventListener;

public class LoginFragment extends au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.SignUpSignInFragment<LoginFragmentVM> implements LoginFragmentVM.ViewInterface {

    // region Vars
    private FragmentLoginBinding binding;
    private ImageView imgEmail;
    private ImageView imgPass;
    private ImageButton btnClose;
    private ImageView imgSignInFacebook;
    private Toolbar toolbar;
    // endregion

    // region Override
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView so setView there has an instance.
        viewModel = new LoginFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);
        View root = binding.getRoot();

        viewModel.setView(this);

        imgEmail = (ImageView) root.findViewById(R.id.imgEmail);
        // Field icons are only recoloured when a Style was found; otherwise the layout's drawables
        // stay.
        if (imgEmail != null && currentStyle != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.sca_onboarding_field_email);
            drawable.setColorFilter(currentStyle.onboardingTintColor - 16777216, PorterDuff.Mode.SRC_ATOP);
            imgEmail.setImageDrawable(drawable);
        }

        imgPass = (ImageView) root.findViewById(R.id.imgPass);
        if (imgPass != null && currentStyle != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.sca_onboarding_field_lock);
            drawable.setColorFilter(currentStyle.onboardingTintColor - 16777216, PorterDuff.Mode.SRC_ATOP);
            imgPass.setImageDrawable(drawable);
        }

        btnClose = (ImageButton) root.findViewById(R.id.btnClose);
        if (btnClose != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.sca_close);
            drawable.setColorFilter(getResources().getColor(R.color.general_white_text) - 16777216, PorterDuff.Mode.SRC_ATOP);
            btnClose.setImageDrawable(drawable);
        }

        imgSignInFacebook = (ImageView) root.findViewById(R.id.imgSignInFacebook);
        // The Facebook icon uses the fixed text colour, not the Style tint, so it looks the same
        // for every station.
        if (imgSignInFacebook != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.sca_icon_facebook);
            drawable.setColorFilter(getResources().getColor(R.color.general_white_text) - 16777216, PorterDuff.Mode.SRC_ATOP);
            imgSignInFacebook.setImageDrawable(drawable);
        }

        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        if (toolbar != null && currentStyle != null) {
            toolbar.setBackgroundColor(currentStyle.onboardingTintColor - 16777216);
        }

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement LoginFragmentVM.LoginListener, or this cast throws
        // ClassCastException.
        viewModel.init(this.getActivity(), ((LoginFragmentVM.LoginListener) this.getActivity()));
    }
    // endregion

    // region Interface Implementation
    @Override
    public void bindData(final LoginFragmentVM viewModel) {
        if (binding == null || viewModel == null) return;

        // Set Properties
        binding.setViewModel(viewModel);
    }

    @Override
    public void close() {
        // Runs before the pop, while this screen's view is still showing.
        hideKeyboard();
        getFragmentManager().popBackStack();
    }

    @Override
    public void signInToFirbaseWith(FirebaseAuth firebaseAuth, String email, String password) {
        // A null FirebaseAuth skips sign-in, and the view model then receives no completion
        // callback.
        if (firebaseAuth == null) return;
        // Registering with the activity scopes the listener to it, so the callback is dropped once
        // that activity stops.
        firebaseAuth
                .signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(getActivity(), viewModel);
    }

    @Override
    public void getUser(String id, ValueEventListener userListener) {
        // The supplied listener, not this fragment, handles the read result.
        FirebaseDatabaseManager.getInstance().readUser(id, userListener);
    }
    // endregion

    // region Clear Down
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            // Has the view model clear down as the fragment is destroyed.
            viewModel.clearDown();
        }
    }
    // endregion
}
