/*
 * Backs the last sign-up page, which holds the date of birth, the postcode and the newsletter
 * choice. Changing either text field or the checkbox runs validate, which sets the error flags
 * and, through setPageComplete, stores all three values in the wizard's user model and reports
 * completeness. init runs validate once, so the page opens marked incomplete.
 */
package au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email;

import android.databinding.Observable;
import android.databinding.ObservableField;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.fbauth.model.User;
import au.com.evvafen.sports.fbauth.viewmodel.AuthFragmentVM;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class PageThreeFragmentVM extends AuthFragmentVM<PageThreeFragmentVM.ViewInterface> {

    public ObservableField<String> dob = new ObservableField<>();
    public ObservableField<String> postcode = new ObservableField<>();

    public ObservableField<Boolean> dobErrorEnabled = new ObservableField<>();
    public ObservableField<Boolean> postCodeErrorEnabled = new ObservableField<>();
    public boolean sendNewsletter;

    private EmailSignUpPageListener listener;
    private EmailSignUpFragmentVM viewModel;

    /**
     * Two-digit year, e.g. "05/11/87". It is parsed strictly, so out-of-range days and months
     * fail rather than roll over.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");

    public void init(EmailSignUpPageListener listener) {
        this.listener = listener;
        // This placeholder is set before the callbacks exist and fails date parsing, so the first
        // validate flags the date and keeps Next disabled.
        dob.set("Date of birth");
        initialise(listener);

        ((ViewInterface)getView()).bindData(this);
        validate();

    }

    private void initialise(EmailSignUpPageListener listener) {

        if (listener != null)
            viewModel = listener.getViewModel();

        dob.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                validate();
            }
        });

        postcode.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                validate();
            }
        });

    }

    /**
     * The newsletter choice has no rule of its own; it validates only so the new value reaches the
     * user model.
     */
    public void newsLetterChanged(boolean isChecked) {
        sendNewsletter = isChecked;
        validate();

    }

    /**
     * The date is checked before the postcode. The postcode must be exactly four characters, with
     * no check on which characters, so "2000" passes and "200" fails.
     */
    public void validate() {

        if (dob.get() == null || dob.get().length() == 0 || !canParseDate(dob.get())) {
            dobErrorEnabled.set(true);
            setPageComplete(false);
        } else {
            dobErrorEnabled.set(false);
            if (postcode.get() == null || postcode.get().length() != 4) {
                postCodeErrorEnabled.set(true);
                setPageComplete(false);
            } else {
                postCodeErrorEnabled.set(false);
                setPageComplete(true);
            }
        }
    }

    /**
     * Two passes are needed. The strict parse rejects dates such as "31/02/87", and the
     * ParsePosition pass rejects trailing text such as "05/11/87x", which parse(String) accepts
     * because it stops at the first character it cannot use.
     */
    private boolean canParseDate(String date) {
        try {
            dateFormat.setLenient(false);
            dateFormat.parse(date);
        } catch (ParseException pe) {
            return false;
        }
        ParsePosition position = new ParsePosition(0);
        dateFormat.parse(date, position);
        return position.getIndex() == date.length();
    }

    private void setPageComplete(boolean b) {
        if (viewModel == null)
            return;

        User u = viewModel.getUser();
        if (u != null){
            u.dob = dob.get();
            u.postcode = postcode.get();
            // An app name containing "Footy" stores the choice in the afl flag; any other name
            // stores it in the nrl flag.
            if (TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy"))
                u.aflNewsletter = sendNewsletter;
            else
                u.nrlNewsletter = sendNewsletter;
        }

        viewModel.pageComplete(b);
    }

    @Override
    public void clearDown() {
        listener = null;
        super.clearDown();
    }

    public interface ViewInterface extends AuthFragmentVM.ViewInterface<PageThreeFragmentVM> {

    }
}
