/*
 * View model for the screen that re-sends the email. init passes the activity and listener to the
 * superclass and enables the re-send button; no code here clears that flag. reSendEmail forwards
 * the request to the listener, and close asks the view to close.
 */
package au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin;

import android.app.Activity;
import android.databinding.ObservableField;

import au.com.evvafen.sports.fbauth.viewmodel.fragment.LoginSignUpListener;

import com.renvolia.framework.utils.Log;

public class ReSendEmailFragmentVM extends SignUpSignInVM<ReSendEmailFragmentVM.ViewInterface, ReSendEmailFragmentVM.ReSendEmailListener> {

    public interface ViewInterface extends SignUpSignInVM.ViewInterface<ReSendEmailFragmentVM> {
        void close();
    }

    public interface ReSendEmailListener extends LoginSignUpListener {
        void reSendEmail();
    }

    public ObservableField<Boolean> reSendEmailEnabled = new ObservableField<>();

    public void init(Activity activity, ReSendEmailFragmentVM.ReSendEmailListener listener) {
        super.init(activity, listener);
        reSendEmailEnabled.set(true);
    }

    public void close() {
        getView().close();
    }

    /**
     * Returns quietly when no listener is set, so a tap before init, or after init was given null,
     * sends nothing.
     */
    public void reSendEmail() {
        if (listener == null) {
            return;
        }
        Log.d("Re Sending password reset email...");
        listener.reSendEmail();
    }

}
