/*
 * Runs a multi-page email sign-up flow. It inflates a data-bound layout, tints its chrome from the
 * current style, and swaps child page fragments into itself when the view model calls showPage.
 * The page-indicator labels move between pages, but a forward move first asks the current child
 * page's view model to validate its fields. The view model is created in onCreate, given this view
 * in onCreateView and initialised with the host activity in onActivityCreated, so that order must
 * hold. Analytics cancel events are sent when leaving the email or date-of-birth page, and sign-up
 * is handed to Firebase with the view model as the completion listener.
 */
package au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.email;

import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.analytics.Action;
import au.com.evvafen.sports.controller.analytics.AnalyticsManager;
import au.com.evvafen.sports.controller.analytics.Label;
import au.com.evvafen.sports.databinding.FragmentSignUpEmailBinding;
import au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.SignUpSignInFragment;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpPageListener;

import com.google.firebase.auth.FirebaseAuth;
import com.renvolia.framework.utils.AIMFragmentTransaction;
import com.renvolia.framework.view.AimButton;

public class EmailSignUpFragment extends SignUpSignInFragment<EmailSignUpFragmentVM> implements EmailSignUpFragmentVM.ViewInterface, EmailSignUpPageListener {

    /**
     * Set in onCreateView; bindData writes the view model into it, so bindData must not run before
     * the layout is inflated.
     */
    private FragmentSignUpEmailBinding binding;

    protected Toolbar toolbar;
    protected TextView txtVwPageIndicatorOneClick, txtVwPageIndicatorTwoClick, txtVwPageIndicatorThreeClick;
    protected AimButton btnSignUp;
    protected ImageButton btnClose;
    protected View viewIndicatorDividerOne, viewIndicatorDividerTwo;

    /**
     * Created in onCreate and released through clearDown in onDestroy; every click handler below
     * hands its page change to it.
     */
    public EmailSignUpFragmentVM viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView runs, because that method calls setView on it straight
        // away.
        viewModel = new EmailSignUpFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up_email, container, false);
        View viewRoot = binding.getRoot();

        // The view model calls back into this fragment through the ViewInterface it implements, so
        // it needs the reference before init runs in onActivityCreated.
        viewModel.setView(this);

        // Prepare widgets
        this.toolbar = viewRoot.findViewById(R.id.toolbar);
        if (toolbar != null && currentStyle != null) {
            // Subtracting 0x1000000 lowers the top (alpha) byte of the ARGB int by one, so an
            // opaque 0xFF2255AA becomes 0xFE2255AA; the two dividers below use the same
            // arithmetic.
            this.toolbar.setBackgroundColor(currentStyle.onboardingTintColor - 0x1000000);
        }

        viewIndicatorDividerOne = viewRoot.findViewById(R.id.viewIndicatorDividerOne);

        if (viewIndicatorDividerOne != null && currentStyle != null) {
            viewIndicatorDividerOne.setBackgroundColor(currentStyle.onboardingTintColor - 0x1000000);
        }

        viewIndicatorDividerTwo = viewRoot.findViewById(R.id.viewIndicatorDividerTwo);

        if (viewIndicatorDividerTwo != null && currentStyle != null) {
            viewIndicatorDividerTwo.setBackgroundColor(currentStyle.onboardingTintColor - 0x1000000);
        }

        btnClose = viewRoot.findViewById(R.id.btnClose);

        if (btnClose != null) {
            Drawable closeDrawable = getResources().getDrawable(R.drawable.sca_close);
            // The same alpha arithmetic is applied to the white text colour, and SRC_ATOP paints
            // it only where the icon's own pixels are drawn.
            closeDrawable.setColorFilter(getResources().getColor(R.color.general_white_text)-0x1000000, PorterDuff.Mode.SRC_ATOP);
            btnClose.setImageDrawable(closeDrawable);
        }

        txtVwPageIndicatorOneClick = viewRoot.findViewById(R.id.txtVwPageIndicatorOneClick);
        txtVwPageIndicatorOneClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page indexes start at 0, so this label only acts while the flow is on index 1;
                // it logs an email cancel and steps back to the first page.
                if (getPageNumber() == 1) {
                    AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP_EMAIL, Label.EMAIL_CANCEL);
                    viewModel.clickPageOne();
                }
            }
        });

        txtVwPageIndicatorTwoClick = viewRoot.findViewById(R.id.txtVwPageIndicatorTwoClick);
        txtVwPageIndicatorTwoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If on page 1, check to make sure data is valid before showing page 2
                if (getPageNumber() == 0) {
                    // The child page is looked up twice by its class string. If it is missing or
                    // its view is gone, the tap does nothing.
                    if (getFragment(PageOneFragment.class.toString(), new Bundle()) != null) {
                        PageOneFragment firstDataPage = (PageOneFragment) getFragment(PageOneFragment.class.toString(), new Bundle());
                        if (firstDataPage.getView() != null) {
                            // Moving forward is blocked until the first page's own view model
                            // accepts its fields.
                            if (firstDataPage.viewModel.validateFields()) {

                                viewModel.clickPageTwo();
                            }
                        }
                    }
                }
                // If on page 3 (DOB) then go back to page two
                else if (getPageNumber() == 2) {
                    // From index 2 this label steps back instead, with no validation, and logs a
                    // date-of-birth cancel.
                    AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP_EMAIL, Label.DOB_CANCEL);
                    viewModel.clickPageTwo();
                }
            }
        });

        txtVwPageIndicatorThreeClick = viewRoot.findViewById(R.id.txtVwPageIndicatorThreeClick);
        txtVwPageIndicatorThreeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // If on page 2, check to make sure data is valid before showing page 3
                if (getPageNumber() == 1) {
                    // This repeats the indicator-two check: it looks up PageTwoFragment, requires
                    // a live view, then calls validateFields before clickPageThree. From any other
                    // index the tap is ignored.
                    if (getFragment(PageTwoFragment.class.toString(), new Bundle()) != null) {
                        PageTwoFragment dataPageTwo = (PageTwoFragment) getFragment(PageTwoFragment.class.toString(), new Bundle());
                        if (dataPageTwo.getView() != null) {
                            if (dataPageTwo.viewModel.validateFields()) {
                                viewModel.clickPageThree();
                            }
                        }
                    }
                }
            }
        });

        // Only its label is changed in this class, by showPage.
        btnSignUp = viewRoot.findViewById(R.id.btnSignUp);

        return viewRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement EmailSignUpListener, or this cast throws
        // ClassCastException.
        viewModel.init(getActivity(), (EmailSignUpFragmentVM.EmailSignUpListener) getActivity());
    }

    @Override
    public void bindData(EmailSignUpFragmentVM viewModel) {
        binding.setViewModel(viewModel);
    }

    @Override
    public void close() {
        hideKeyboard();
        // The cancel event matches the page being left: index 2 logs DOB_CANCEL, index 1 logs
        // EMAIL_CANCEL, and index 0 logs nothing.
        if (getPageNumber() == 2) {
            AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP_EMAIL, Label.DOB_CANCEL);
        } else if (getPageNumber() == 1) {
            AnalyticsManager.getInstance().sendEvent(TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP_EMAIL, Label.EMAIL_CANCEL);
        }
        // Pops the top entry of the back stack of the fragment manager this fragment belongs to.
        getFragmentManager().popBackStack();
    }

    public void goBack() {
        viewModel.previousPage();
    }

    public int getPageNumber() {
        return viewModel.getPageNumber();
    }

    @Override
    public void showPage(Class target) {

        // A null target is ignored, so both the pages and the button label stay unchanged.
        if (target == null) return;

        new AIMFragmentTransaction.Builder(target, this)
                .setAddToBackStack(true)
                .build()
                .execute();

        // The final page labels the button as finished; every other page, including a return to an
        // earlier one, shows next.
        if (target.equals(PageThreeFragment.class)) {
            btnSignUp.setText(getString(R.string.all_finished));
        } else {
            btnSignUp.setText(getString(R.string.next));
        }
    }

    @Override
    public void signUpToFirbaseWith(FirebaseAuth firbaseAuth, String email, String password) {
        if (firbaseAuth == null) return;
        try {
            // Completion is delivered to the view model, which acts as the OnCompleteListener.
            // Passing the activity ties that listener to the activity's lifecycle.
            firbaseAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(getActivity(), viewModel);
        } catch (Exception e) {
        }
    }

    @Override
    public EmailSignUpFragmentVM getViewModel() {
        return viewModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            // The null check covers a destroy that happens without onCreate having assigned the
            // view model.
            viewModel.clearDown();
        }
    }
}
