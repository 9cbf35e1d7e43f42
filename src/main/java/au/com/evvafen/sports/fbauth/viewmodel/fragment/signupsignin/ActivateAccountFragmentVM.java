/*
 * View model for the account-activation screen. init stores the activity and listener through the
 * superclass and switches the login button on. close asks the bound view to close itself, and
 * login hands control to the listener.
 */
package au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin;

import android.app.Activity;
import android.databinding.ObservableField;

import au.com.evvafen.sports.fbauth.viewmodel.fragment.LoginSignUpListener;

import com.renvolia.framework.utils.Log;

public class ActivateAccountFragmentVM extends SignUpSignInVM<ActivateAccountFragmentVM.ViewInterface, ActivateAccountFragmentVM.LoginListener> {

    public interface ViewInterface extends SignUpSignInVM.ViewInterface<ActivateAccountFragmentVM> {
        void close();
    }

    public interface LoginListener extends LoginSignUpListener {
        void login();
    }

    public ObservableField<Boolean> loginEnabled = new ObservableField<>();

    public void init(Activity activity, ActivateAccountFragmentVM.LoginListener listener) {
        super.init(activity, listener);
        loginEnabled.set(true);
    }

    public void close() {
        getView().close();
    }

    /**
     * Does nothing when no listener is set, for example when init has not run or was given null,
     * so a tap then reaches nothing.
     */
    public void login() {
        if (listener == null) {
            return;
        }
        Log.d("Re Sending password reset email...");
        listener.login();
    }

}
