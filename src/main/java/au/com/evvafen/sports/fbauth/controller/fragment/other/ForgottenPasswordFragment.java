/*
 * Screen that asks Firebase to email a password reset link. The view model is created in onCreate,
 * given this fragment as its view in onCreateView, and initialised with the host activity in
 * onActivityCreated. It then calls back here to send the email, and the Firebase task reports its
 * result straight to the view model as the completion listener. Closing pops the back stack, and
 * onDestroy has the view model clear down.
 */
package au.com.evvafen.sports.fbauth.controller.fragment.other;

import android.app.Activity;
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
import au.com.evvafen.sports.databinding.FragmentForgottenPasswordBinding;
import au.com.evvafen.sports.fbauth.controller.fragment.AuthFragment;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.LoginSignUpListener;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.other.ForgottenPasswordFragmentVM;

import com.google.firebase.auth.FirebaseAuth;

public class ForgottenPasswordFragment extends AuthFragment implements ForgottenPasswordFragmentVM.ViewInterface {

    // region Vars
    private FragmentForgottenPasswordBinding binding;
    private ForgottenPasswordFragmentVM viewModel;
    protected ImageView imgEmail;
    protected ImageButton btnClose;
    protected Toolbar toolbar;
    // endregion

    // region Override
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, so setView there has an instance to call.
        viewModel = new ForgottenPasswordFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_forgotten_password, container, false);
        View root = binding.getRoot();

        viewModel.setView(this);

        imgEmail = (ImageView) root.findViewById(R.id.imgEmail);

        btnClose = (ImageButton) root.findViewById(R.id.btnClose);
        if (btnClose != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.sca_close);
            // SRC_ATOP paints the colour only over the icon's own opaque pixels, so the icon keeps
            // its shape.
            drawable.setColorFilter(getResources().getColor(R.color.general_white_text) - 16777216, PorterDuff.Mode.SRC_ATOP);
            btnClose.setImageDrawable(drawable);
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
    public void sendPasswordResetEmail(FirebaseAuth firebaseAuth, String email) {
        // With no FirebaseAuth nothing is sent, and the view model receives no completion
        // callback.
        if (firebaseAuth == null) return;

        firebaseAuth
                .sendPasswordResetEmail(email)
                .addOnCompleteListener(viewModel);
    }

    @Override
    public void close() {
        // Pops the most recent back stack entry; the pop is asynchronous and takes effect on a
        // later pass of the main thread.
        getFragmentManager().popBackStack();
    }

    @Override
    public void bindData(final ForgottenPasswordFragmentVM viewModel) {
        // Ignored until onCreateView has inflated the binding, or when no view model is passed.
        if (binding == null || viewModel == null) return;

        // Set Properties
        binding.setViewModel(viewModel);
    }

    @Override
    public Activity getContext() {
        // Null once the fragment is detached from its activity.
        return this.getActivity();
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
