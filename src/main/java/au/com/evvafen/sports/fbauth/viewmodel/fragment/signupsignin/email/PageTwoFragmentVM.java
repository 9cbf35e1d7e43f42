/*
 * Backs the credentials page, which holds an email, a password and a confirmation. Any change to
 * the three fields runs validate, which checks them in order and stops at the first failure. It
 * sets the matching error flag and message from the view's strings. Through setPageComplete it
 * copies the email and password into the wizard's user model and reports completeness.
 */
package au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email;

import android.databinding.Observable;
import android.databinding.ObservableField;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.fbauth.model.User;
import au.com.evvafen.sports.fbauth.viewmodel.AuthFragmentVM;
import au.com.evvafen.sports.utils.EmailValidator;

public class PageTwoFragmentVM extends AuthFragmentVM<PageTwoFragmentVM.ViewInterface> {

    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> password = new ObservableField<>();
    public ObservableField<String> confirmPassword = new ObservableField<>();
    public ObservableField<Boolean> emailErrorEnabled = new ObservableField<>();
    public ObservableField<String> emailError = new ObservableField<>();
    public ObservableField<Boolean> passwordErrorEnabled = new ObservableField<>();
    public ObservableField<String> passwordError = new ObservableField<>();
    public ObservableField<Boolean> passwordConfirmErrorEnabled = new ObservableField<>();
    public ObservableField<String> passwordConfirmError = new ObservableField<>();

    private EmailSignUpPageListener listener;
    private EmailSignUpFragmentVM viewModel;

    public void init(EmailSignUpPageListener listener) {
        this.listener = listener;
        initialise(listener);

        ((ViewInterface)getView()).bindData(this);
    }

    private void initialise(EmailSignUpPageListener listener) {

        if (listener != null)
            viewModel = listener.getViewModel();

        email.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                validate();
            }
        });

        password.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                validate();
            }
        });

        confirmPassword.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                validate();
            }
        });
    }

    /**
     * Checks run in order: email, password, confirmation length, then match. Only the first
     * failing check updates its flags, so fields after it keep the flags from the previous run. A
     * mismatch such as "abc123" against "abc124" flags both password fields with the same message.
     */
    private void validate() {
        EmailValidator emailValidator = new EmailValidator();

        if (email.get() == null || email.get().length() == 0 || !emailValidator.validate(email.get())) {
            emailErrorEnabled.set(true);
            emailError.set(getView().getString(R.string.enter_valid_email));
            setPageComplete(false);
        } else {
            emailErrorEnabled.set(false);
            // The password needs at least six characters and must pass isAlphaNumeric.
            if (password.get() == null || password.get().length() < 6 || !isAlphaNumeric(password.get())) {
                passwordErrorEnabled.set(true);
                passwordError.set(getView().getString(R.string.enter_valid_password));
                setPageComplete(false);
            } else {
                passwordErrorEnabled.set(false);
                if (confirmPassword.get() == null || confirmPassword.get().length() < 6) {
                    passwordConfirmErrorEnabled.set(true);
                    passwordConfirmError.set(getView().getString(R.string.enter_valid_password));
                    setPageComplete(false);
                } else {
                    passwordConfirmErrorEnabled.set(false);
                    if (!confirmPassword.get().equals(password.get())) {
                        passwordErrorEnabled.set(true);
                        passwordError.set(getView().getString(R.string.passwords_do_not_match));
                        passwordConfirmErrorEnabled.set(true);
                        passwordConfirmError.set(getView().getString(R.string.passwords_do_not_match));
                        setPageComplete(false);
                    } else {
                        passwordErrorEnabled.set(false);
                        passwordConfirmErrorEnabled.set(false);
                        setPageComplete(true);

                    }

                }
            }
        }
    }

    /**
     * True only for strings made solely of ASCII letters and digits that contain at least one of
     * each. "abc123" passes, "abcdef" fails for lack of a digit, and "abc-12" fails on the dash;
     * the empty string fails the first pattern.
     */
    public boolean isAlphaNumeric(String s){
        String pattern= ".*[A-Za-z].*";
        String pattern1= ".*[0-9].*";
        String pattern2= "[A-Za-z0-9]*";
        return (s.matches(pattern)
                && s.matches(pattern1) && s.matches(pattern2));
    }

    /**
     * Completeness check with no side effects: it needs a valid email and two equal passwords of
     * at least six characters. It checks length only, not the letter-and-digit rule that validate
     * applies.
     */
    public boolean validateFields() {
        EmailValidator emailValidator = new EmailValidator();

        if (email.get() == null || email.get().length() == 0 || !emailValidator.validate(email.get())) {
            return false;
        } else {
            if (password.get() == null || password.get().length() < 6) {
                return false;
            } else {
                if (confirmPassword.get() == null || confirmPassword.get().length() < 6) {
                    return false;
                } else {
                    return confirmPassword.get().equals(password.get());

                }
            }
        }
    }

    /**
     * Email and password are copied on every validation, valid or not; nextPage later reads them
     * from the user model to create the account.
     */
    private void setPageComplete(boolean b) {
        if (viewModel == null)
            return;

        User u = viewModel.getUser();
        if (u != null){
            u.email = email.get();
            u.password = password.get();
        }

        viewModel.pageComplete(b);
    }

    @Override
    public void clearDown() {
        listener = null;
        super.clearDown();
    }

    public interface ViewInterface extends AuthFragmentVM.ViewInterface<PageTwoFragmentVM> {

        /**
         * Turns a string resource id into text; validate uses it for every error message.
         */
        String getString(int passwords_do_not_match);
    }
}
