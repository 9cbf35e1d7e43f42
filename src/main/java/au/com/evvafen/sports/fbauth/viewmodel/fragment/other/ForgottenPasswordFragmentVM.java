/*
 * Drives the forgotten-password screen. The bound email field is validated again on every change,
 * which sets the error flag and the reset button's enabled state. sendEmail shows the spinner and
 * passes the send to the view. The class itself implements OnCompleteListener<Void> to take the
 * result. onComplete hides the spinner and shows a success or error dialog. init must run first:
 * it registers the change callback and binds the layout, and sendEmail does nothing while the
 * listener is null.
 */
package au.com.evvafen.sports.fbauth.viewmodel.fragment.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.Observable;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.fbauth.viewmodel.AuthFragmentVM;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.LoginSignUpListener;
import au.com.evvafen.sports.utils.EmailValidator;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.renvolia.framework.utils.Log;

public class ForgottenPasswordFragmentVM extends AuthFragmentVM<ForgottenPasswordFragmentVM.ViewInterface> implements OnCompleteListener<Void> {

    public ObservableField<String> email = new ObservableField<>();
    /**
     * Both flags stay null until the email first changes, because validate runs only from the
     * change callback.
     */
    public ObservableField<Boolean> emailErrorEnabled = new ObservableField<>();
    public ObservableField<Boolean> resetEnabled = new ObservableField<>();

    private LoginSignUpListener listener;

    public interface ViewInterface extends AuthFragmentVM.ViewInterface<ForgottenPasswordFragmentVM> {

        void sendPasswordResetEmail(FirebaseAuth auth, String email);

        void close();

    }

    //--------------------------------------------------------
    // Lifecycle
    //--------------------------------------------------------

    public void init(LoginSignUpListener listener) {
        this.listener = listener;

        email.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                validate();
            }
        });

        // bind xml - set reference to view-model
        ((ForgottenPasswordFragmentVM.ViewInterface)getView()).bindData(this);
    }

    private void validate() {
        EmailValidator validator = new EmailValidator();
        // A null or empty email fails before EmailValidator is consulted, so "" sets the error and
        // disables reset; any other text depends on EmailValidator.validate.
        boolean emailValid = email.get() != null && email.get().length() != 0 && validator.validate(email.get());
        if (!emailValid) {
            emailErrorEnabled.set(true);
            resetEnabled.set(false);
            return;
        }
        else emailErrorEnabled.set(false);

        resetEnabled.set(true);
    }

    public void close() {
        getView().close();
    }

    public void sendEmail() {
        if (listener == null) return;
        Log.d("Sending password reset email...");
        // The spinner stays up until onComplete hides it.
        getView().showLoading();
        getView().sendPasswordResetEmail(listener.getFirebaseAuth(), (String)email.get());
    }

    @Override
    public void clearDown() {
        listener = null;
        // The listener is cleared first, then super hides the spinner and drops the view.
        super.clearDown();
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // This relies on getView(), so the task result must arrive before clearDown drops the
        // view.
        getView().hideLoading();
        final Context context = getView().getContext();
        if (task.isSuccessful()) {
            Log.d("Email sent.");
            new AlertDialog.Builder(context).setCancelable(true).setMessage(context.getString(R.string.email_sent)).setPositiveButton(context.getString(R.string.more_download_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Any exception from close is swallowed, so tapping OK cannot crash out of the
                    // dialog.
                    try {
                        close();
                    } catch (Exception e) { }
                }
            }).show();
        }
        else {
            Log.d("Error sending password reset email");
            new AlertDialog.Builder(context).setCancelable(true).setTitle(context.getString(R.string.error_sending_email_title)).setMessage(context.getString(R.string.error_sending_email)).setPositiveButton(context.getString(R.string.more_download_ok), null).show();
        }
    }

}
