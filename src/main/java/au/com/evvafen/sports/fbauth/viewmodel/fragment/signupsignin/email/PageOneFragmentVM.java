/*
 * Backs the first sign-up page, which holds a title spinner, a first name and a last name. Each
 * name change runs validate, which sets the per-field error flags and, through setPageComplete,
 * copies the name, title and derived gender into the wizard's user model and reports completeness.
 * A title change reports completeness from validateFields without touching the error flags. The
 * two static binding adapters give the spinner a two-way "selectedValue" attribute that data
 * binding connects to selection.
 */
package au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.Observable;
import android.databinding.ObservableField;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import au.com.evvafen.sports.fbauth.model.User;
import au.com.evvafen.sports.fbauth.viewmodel.AuthFragmentVM;

public class PageOneFragmentVM extends AuthFragmentVM<PageOneFragmentVM.ViewInterface> {

    public ObservableField<String> selection = new ObservableField<>();
    public ObservableField<String> firstName = new ObservableField<>();
    public ObservableField<String> lastName = new ObservableField<>();

    public ObservableField<Boolean> firstNameErrorEnabled = new ObservableField<>();
    public ObservableField<Boolean> lastNameErrorEnabled = new ObservableField<>();

    private EmailSignUpPageListener listener;
    private EmailSignUpFragmentVM viewModel;

    /**
     * The listener is stored before bindData because initialise takes the wizard view model from
     * it; without a listener the page still validates but never reports to the wizard.
     */
    public void init(EmailSignUpPageListener listener) {
        this.listener = listener;
        initialise(listener);

        ((ViewInterface)getView()).bindData(this);

    }

    private void initialise(EmailSignUpPageListener listener) {

        if (listener != null)
            viewModel = listener.getViewModel();

        // Set before the callbacks are added, so the default title triggers no validation and no
        // error shows before the user types.
        selection.set("Mr");

        firstName.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                validate();
            }
        });

        lastName.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                validate();
            }
        });

        selection.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                setPageComplete(validateFields());
            }
        });

    }

    /**
     * Checks the first name before the last and stops at the first empty one, so an empty first
     * name raises only its own error and leaves the last-name flag unchanged.
     */
    private void validate() {
        if (firstName.get() == null || firstName.get().length() == 0) {
            firstNameErrorEnabled.set(true);
            setPageComplete(false);
        } else {
            firstNameErrorEnabled.set(false);
            if (lastName.get() == null || lastName.get().length() == 0) {
                lastNameErrorEnabled.set(true);
                setPageComplete(false);
            } else {
                lastNameErrorEnabled.set(false);
                setPageComplete(true);
            }
        }
    }

    /**
     * Same rule as validate but with no side effects: true only when both names are non-empty, so
     * "Ann" and "" gives false.
     */
    public boolean validateFields() {
        if (firstName.get() == null || firstName.get().length() == 0) {
            return false;
        } else {
            return lastName.get() != null && lastName.get().length() != 0;

        }
    }

    /**
     * Drops the listener before the base cleanup; the wizard view model reference is kept.
     */
    @Override
    public void clearDown() {
        listener = null;
        super.clearDown();
    }

    /**
     * Two-way binding setter: every spinner selection fires onChange, and data binding then reads
     * the value back through captureSelectedValue into the bound field. A non-null bound value is
     * looked up in the spinner's adapter, which must be an ArrayAdapter, and selected by its
     * position.
     */
    @BindingAdapter(value = {"selectedValue", "selectedValueAttrChanged"}, requireAll = false)
    public static void bindSpinnerData(AppCompatSpinner pAppCompatSpinner, String newSelectedValue, final InverseBindingListener newTextAttrChanged) {
        pAppCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                newTextAttrChanged.onChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (newSelectedValue != null) {
            int spinnerPosition = ((ArrayAdapter) pAppCompatSpinner.getAdapter()).getPosition(newSelectedValue);
            pAppCompatSpinner.setSelection(spinnerPosition, true);
        }
    }
    /**
     * Getter side of the binding; it casts the selected item, so the spinner items must be
     * strings.
     */
    @InverseBindingAdapter(attribute = "selectedValue", event = "selectedValueAttrChanged")
    public static String captureSelectedValue(AppCompatSpinner pAppCompatSpinner) {
        return (String) pAppCompatSpinner.getSelectedItem();
    }

    /**
     * Writes into the user model even when b is false, so the model always holds the latest
     * values; the name is the first and last name joined by one space.
     */
    private void setPageComplete(boolean b) {
        if (viewModel == null)
            return;

        User u = viewModel.getUser();
        if (u != null){
            u.name = firstName.get() + " " + lastName.get();
            // "Mr" in any letter case gives male; every other title, or none, gives female.
            if (selection.get() != null && selection.get().equalsIgnoreCase("Mr"))
                u.gender = "male";
            else
                u.gender = "female";
            u.title = selection.get();
        }

        viewModel.pageComplete(b);
    }

    public interface ViewInterface extends AuthFragmentVM.ViewInterface<PageOneFragmentVM> {

    }
}
