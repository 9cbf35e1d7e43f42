/*
 * Runs the sign-up-complete screen. On init it checks the current Firebase user's providers and
 * asks the view to send a verification email only when none of them is a Facebook or Google
 * provider. As OnCompleteListener, the class hides the spinner when the send finishes and logs the
 * outcome. proceed, privacy and close forward straight to the view.
 */
package au.com.evvafen.sports.fbauth.viewmodel.fragment.other;

import android.support.annotation.NonNull;

import au.com.evvafen.sports.fbauth.viewmodel.AuthFragmentVM;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.LoginSignUpListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserInfo;
import com.renvolia.framework.utils.Log;

public class SignUpCompleteFragmentVM extends AuthFragmentVM<SignUpCompleteFragmentVM.ViewInterface> implements OnCompleteListener<Void> {

    private LoginSignUpListener listener;

    public interface ViewInterface extends AuthFragmentVM.ViewInterface<SignUpCompleteFragmentVM> {

        void sendVerifyEmail(FirebaseAuth auth);

        void startHomeActivity();

        void showPrivacyPolicy();

        void close();

    }

    //--------------------------------------------------------
    // Lifecycle
    //--------------------------------------------------------

    public void init(LoginSignUpListener listener) {
        this.listener = listener;

        // With a null listener no email is requested, but the layout is still bound below.
        if (listener != null) {
            // social sign-ins (facebook / google) need no verification email
            boolean found = false;
            // Provider IDs ["firebase","google.com"] set found to true, so the spinner is hidden
            // and no email goes out; ["firebase","password"] sends one. A null user or an empty
            // provider list also leaves found false, so an email is requested.
            if (listener.getFirebaseAuth().getCurrentUser() != null && listener.getFirebaseAuth().getCurrentUser().getProviderData() != null && !listener.getFirebaseAuth().getCurrentUser().getProviderData().isEmpty()) {
                for (UserInfo p : listener.getFirebaseAuth().getCurrentUser().getProviderData()) {
                    String pid = p.getProviderId();
                    if (pid.contains("facebook") || pid.contains("google")) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                getView().showLoading();
                getView().sendVerifyEmail(listener.getFirebaseAuth());
            }
            else {
                getView().hideLoading();
            }
        }

        // bind xml - set reference to view-model
        ((SignUpCompleteFragmentVM.ViewInterface)getView()).bindData(this);
    }

    public void proceed() {
        // go to the main page
        getView().startHomeActivity();
    }

    public void privacy() {
        getView().showPrivacyPolicy();
    }

    @Override
    public void clearDown() {
        // The listener is cleared before super hides the spinner and drops the view.
        listener = null;
        super.clearDown();
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // This hides the spinner shown in init; success and failure are only logged, with no
        // dialog.
        getView().hideLoading();
        if (task.isSuccessful()) {
            Log.d("Email sent.");
        }
        else Log.d("Error sending verification email");
    }

    public void close() {
        getView().close();
    }
}
