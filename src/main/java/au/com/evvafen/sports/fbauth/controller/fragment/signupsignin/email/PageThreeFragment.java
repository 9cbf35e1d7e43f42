/*
 * Builds a data-bound sign-up form page with date-of-birth and postcode fields, info tooltips and
 * a newsletter label. It tints the field and tooltip icons with the current style's colour. Each
 * info icon fades its tooltip in, and each tooltip's close button fades it out again; a flag per
 * tooltip tracks whether it is showing. Tapping the date-of-birth field opens DatePickerFragment,
 * which writes the chosen date into txtDob and asks the shared view model to validate. The view
 * model is created in onCreate and then given this view and the parent listener in onCreateView.
 */
package au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.email;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.databinding.FragmentPageThreeBinding;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpPageListener;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM;

import java.util.Calendar;

/**
 * Implements the view model's ViewInterface so that, once setView has received this fragment, the
 * view model can call bindData on it.
 */
public class PageThreeFragment extends EmailSignUpPageFragment implements PageThreeFragmentVM.ViewInterface {

    /**
     * Created once per fragment instance in onCreate, so a view rebuilt by onCreateView reuses the
     * same object and only repeats setView and init.
     */
    private PageThreeFragmentVM viewModel;

    /**
     * Null until onCreateView inflates the layout, so bindData relies on that having run first.
     */
    private FragmentPageThreeBinding binding;

    private ImageView imgDOB;
    private ImageView imgPostCode;

    private ImageView imgDOBInfo;
    private ImageView imgPostCodeInfo;

    private View lytDOBTooltip;
    private ImageView arrowDOBTooltip;
    private TextView btnDOBTooltip;

    private View lytPostcodeTooltip;
    private ImageView arrowPostcodeTooltip;
    private TextView btnPostcodeTooltip;

    /**
     * Each flag becomes true on its info tap and false on its close tap; while it is true, further
     * info taps do nothing, so a running fade-in is not restarted.
     */
    private boolean tooltipDOBShown = false;
    private boolean tooltipPostcodeShown = false;

    private TextInputLayout txtDOB;
    /**
     * The text view that DatePickerFragment.init receives and that onDateSet writes the formatted
     * date into.
     */
    private TextView txtDob;
    private TextView txtNewsletter;

    /**
     * Attached to both the text view and its TextInputLayout, so a tap on either opens the picker.
     */
    View.OnClickListener onDOBClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new PageThreeFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_page_three, container, false);
        View view = binding.getRoot();

        // setView runs before init, so the view model already has this view when it is
        // initialised. The parent returned by getParentFragmentSupport must implement
        // EmailSignUpPageListener, or the cast throws ClassCastException.
        viewModel.setView(this);
        viewModel.init((EmailSignUpPageListener) getParentFragmentSupport());

        imgDOB = (ImageView) view.findViewById(R.id.imgDOB);
        if (imgDOB != null && currentStyle != null) {
            Drawable draw = getResources().getDrawable(R.drawable.sca_onboarding_field_dob);
            // Subtracting 0x01000000 lowers only the alpha byte by one, for example 0xFF336699
            // becomes 0xFE336699. The tint is applied only when both the view and currentStyle
            // exist.
            draw.setColorFilter(currentStyle.onboardingTintColor - 0x01000000, PorterDuff.Mode.SRC_ATOP);
            imgDOB.setImageDrawable(draw);
        }

        imgPostCode = (ImageView) view.findViewById(R.id.imgPostCode);
        if (imgPostCode != null && currentStyle != null) {
            Drawable draw = getResources().getDrawable(R.drawable.sca_onboarding_field_location);
            draw.setColorFilter(currentStyle.onboardingTintColor - 0x01000000, PorterDuff.Mode.SRC_ATOP);
            imgPostCode.setImageDrawable(draw);
        }

        imgDOBInfo = (ImageView) view.findViewById(R.id.imgDOBInfo);
        imgPostCodeInfo = (ImageView) view.findViewById(R.id.imgPostCodeInfo);
        // One info Drawable serves both icons, and both click listeners are attached only when
        // both info icons are found.
        if (imgDOBInfo != null && imgPostCodeInfo != null) {
            Drawable draw = getResources().getDrawable(R.drawable.sca_info);
            draw.setColorFilter(getResources().getColor(R.color.sca_on_boarding_text) - 0x01000000, PorterDuff.Mode.SRC_ATOP);
            imgDOBInfo.setImageDrawable(draw);
            imgPostCodeInfo.setImageDrawable(draw);

            imgDOBInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set even when the tooltip layout is missing, so later taps on
                    // this icon then do nothing.
                    if (!tooltipDOBShown) {
                        tooltipDOBShown = true;
                        // lytDOBTooltip is looked up further down this method; because this check
                        // runs at click time, it sees that looked-up value.
                        if (lytDOBTooltip != null) {
                            // The layout stays INVISIBLE until the 400 ms fade from alpha 0 to 1
                            // starts, and only then is it made VISIBLE.
                            lytDOBTooltip.setVisibility(View.INVISIBLE);
                            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                            fadeIn.setDuration(400);

                            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    lytDOBTooltip.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            lytDOBTooltip.startAnimation(fadeIn);
                        }
                    }
                }
            });
            // Same fade-in as the date-of-birth tooltip, guarded by its own flag so the two
            // tooltips can show independently.
            imgPostCodeInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!tooltipPostcodeShown) {
                        tooltipPostcodeShown = true;
                        if (lytPostcodeTooltip != null) {
                            lytPostcodeTooltip.setVisibility(View.INVISIBLE);
                            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                            fadeIn.setDuration(400);

                            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    lytPostcodeTooltip.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            lytPostcodeTooltip.startAnimation(fadeIn);
                        }
                    }
                }
            });
        }

        txtDob = (TextView) view.findViewById(R.id.txtDob);
        txtDob.setOnClickListener(onDOBClickListener);
        txtDOB = (TextInputLayout) view.findViewById(R.id.txtDOB);
        txtDOB.setOnClickListener(onDOBClickListener);

        txtNewsletter = (TextView) view.findViewById(R.id.txtNewsletter);
        // Chooses between the two newsletter strings by whether the application name resource
        // contains "Footy"; any other name gets the nrl text.
        if (TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy")){
            txtNewsletter.setText(getString(R.string.send_me_newsletter_afl));
        } else {
            txtNewsletter.setText(getString(R.string.send_me_newsletter_nrl));
        }

        lytDOBTooltip = view.findViewById(R.id.lytDOBTooltip);
        if (lytDOBTooltip != null) {
            arrowDOBTooltip = (ImageView) lytDOBTooltip.findViewById(R.id.arrowDOBTooltip);
            if (arrowDOBTooltip != null) {
                Drawable draw = getResources().getDrawable(R.drawable.sca_arrow_tooltip);
                if (currentStyle != null) {
                    draw.setColorFilter(currentStyle.onboardingTintColor - 0x01000000, PorterDuff.Mode.SRC_ATOP);
                }
                arrowDOBTooltip.setImageDrawable(draw);
                // Uses the same arrow drawable and tint as the postcode tooltip, rotated by 270
                // degrees.
                arrowDOBTooltip.setRotation(270);

                btnDOBTooltip = (TextView) lytDOBTooltip.findViewById(R.id.btnDOBTooltip);
                btnDOBTooltip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is cleared at once, not when the fade ends, so the info icon
                        // can reopen the tooltip right away.
                        tooltipDOBShown = false;
                        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                        fadeOut.setDuration(400);

                        fadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // GONE is set only after the 400 ms fade to alpha 0 has finished,
                                // so the layout drops out of the page only once it is fully
                                // transparent.
                                lytDOBTooltip.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        lytDOBTooltip.startAnimation(fadeOut);
                    }
                });
            }
        }

        // Mirrors the date-of-birth tooltip setup, using the postcode views and
        // tooltipPostcodeShown.
        lytPostcodeTooltip = view.findViewById(R.id.lytPostcodeTooltip);
        if (lytPostcodeTooltip != null) {
            arrowPostcodeTooltip = (ImageView) lytPostcodeTooltip.findViewById(R.id.arrowPostcodeTooltip);
            if (arrowPostcodeTooltip != null) {
                Drawable draw = getResources().getDrawable(R.drawable.sca_arrow_tooltip);
                if (currentStyle != null) {
                    draw.setColorFilter(currentStyle.onboardingTintColor - 0x01000000, PorterDuff.Mode.SRC_ATOP);
                }
                arrowPostcodeTooltip.setImageDrawable(draw);
                arrowPostcodeTooltip.setRotation(270);

                btnPostcodeTooltip = (TextView) lytPostcodeTooltip.findViewById(R.id.btnPostcodeTooltip);
                btnPostcodeTooltip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tooltipPostcodeShown = false;
                        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                        fadeOut.setDuration(400);

                        fadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                lytPostcodeTooltip.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        lytPostcodeTooltip.startAnimation(fadeOut);
                    }
                });
            }
        }

        return view;
    }

    @Override
    public void bindData(PageThreeFragmentVM vm) {
        // Hands the view model to the generated binding, which then drives the layout's bound
        // fields.
        binding.setViewModel(vm);
    }

    /**
     * Gives the picker the current view model and text view before showing it. An
     * IllegalStateException thrown while creating or showing it is logged under the
     * "PageThreeFragment" tag, and no dialog appears.
     */
    private void openDialog() {
        try {
            DialogFragment newFragment = new DatePickerFragment();
            ((DatePickerFragment) newFragment).init(viewModel, txtDob);
            // Shown through the activity's framework FragmentManager under the tag "datepicker",
            // because this is an android.app DialogFragment.
            newFragment.show(getActivity().getFragmentManager(), "datepicker");
        } catch (java.lang.IllegalStateException e) {
            Log.e("PageThreeFragment", e.getMessage());
        }
    }

    /**
     * Inputs come through init, not fragment arguments. A dialog recreated by the system has no
     * inputs, so onDateSet and onCancel then do nothing.
     */
    @SuppressLint("ValidFragment")
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Both fields are set only by init and stay null when the system recreates the dialog
         * itself.
         */
        private PageThreeFragmentVM viewModel;
        private TextView txtDob;

        public void init(PageThreeFragmentVM viewModel, TextView txtDob){
            this.viewModel = viewModel;
            this.txtDob = txtDob;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Without init inputs the chosen date is dropped and nothing is validated.
            if (viewModel == null || txtDob == null) {
                return;
            }
            String strYear = year + "";
            // DatePicker months start at 0, so one is added for display.
            String strMonth = (month+1) + "";
            String strDay = day + "";

            // Month indexes 0 to 8 are months 1 to 9 and get a leading zero; for example index 2
            // gives "03", and index 9 gives "10" with no padding.
            if (month >= 0 && month < 9){
                strMonth = "0" + strMonth;
            }

            // Days 1 to 9 are padded, so day 7 with month index 2 produces "07/03/" followed by
            // the unpadded year.
            if (day > 0 && day < 10){
                strDay = "0" + strDay;
            }

            txtDob.setText(strDay + "/" + strMonth + "/" + strYear);
            // The colour is set to white once a date has been chosen.
            txtDob.setTextColor(Color.WHITE);

            // Validation runs after the text is written, so the view model sees the new date.
            viewModel.validate();
        }

        @Override
        public void onCancel (DialogInterface dialog) {
            if (viewModel != null) {
                // Cancelling with no date chosen still triggers validation, then the normal cancel
                // handling runs.
                viewModel.validate();
            }
            super.onCancel(dialog);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar dob = Calendar.getInstance();
            // The picker opens on today's date minus 13 years, and setMaxDate uses the same
            // instant, so no later date can be picked.
            dob.add(Calendar.YEAR,-13);
            int year = dob.get(Calendar.YEAR);
            int month = dob.get(Calendar.MONTH);
            int day = dob.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.datePickerDialog,
                    this, year, month, day);

            // The maximum is the moment computed above, including the current time of day.
            dialog.getDatePicker().setMaxDate(dob.getTimeInMillis());

            return dialog;
        }
    }
}
