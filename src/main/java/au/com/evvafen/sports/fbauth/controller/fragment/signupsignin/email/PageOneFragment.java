/*
 * Shows the first page of email sign-up and links its view model to the enclosing sign-up
 * fragment. The view model is created in onCreate. In onCreateView it is given this view and
 * initialised with the parent fragment as its page listener, so the parent must implement
 * EmailSignUpPageListener. The parent reads the public viewModel to validate this page before
 * moving on. Field icons are tinted from the current style, and focus starts on the spinner.
 */
package au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.email;

import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.databinding.FragmentPageOneBinding;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpPageListener;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM;

public class PageOneFragment extends EmailSignUpPageFragment implements PageOneFragmentVM.ViewInterface {
    private FragmentPageOneBinding binding;
    /**
     * EmailSignUpFragment reads this field directly and calls validateFields on it before it
     * allows page two.
     */
    public PageOneFragmentVM viewModel;
    private ImageView imgStatus;
    private ImageView imgFirstName;
    private ImageView imgLastName;
    private AppCompatSpinner spinner;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new PageOneFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_page_one, container, false);
        View viewRoot = binding.getRoot();

        viewModel.setView(this);

        // getParentFragmentSupport can return null on older platforms when no tagged parent is
        // found; the cast then passes null into init.
        viewModel.init(((EmailSignUpPageListener) getParentFragmentSupport()));

        imgStatus = viewRoot.findViewById(R.id.imgStatus);
        imgFirstName = viewRoot.findViewById(R.id.imgFirstName);
        imgLastName = viewRoot.findViewById(R.id.imgLastName);
        spinner = viewRoot.findViewById(R.id.spinner);

        // Tinting only happens if all three icons and a style are found. All three share one
        // Drawable instance, so they share one colour filter.
        if ((imgStatus != null) && (imgFirstName != null) && (imgLastName != null) && (currentStyle != null)) {
            Drawable fieldProfile = getResources().getDrawable(R.drawable.sca_onboarding_field_profile);
            // This uses the same alpha arithmetic as the parent fragment, so an opaque tint such
            // as 0xFF2255AA becomes 0xFE2255AA before SRC_ATOP paints it over the icon.
            fieldProfile.setColorFilter(currentStyle.onboardingTintColor - 0x1000000, PorterDuff.Mode.SRC_ATOP);
            imgStatus.setImageDrawable(fieldProfile);
            imgFirstName.setImageDrawable(fieldProfile);
            imgLastName.setImageDrawable(fieldProfile);
        }
        // Unlike the icons, the spinner has no null check, so the layout must contain it.
        spinner.requestFocus();

        return viewRoot;
    }

    @Override
    public void bindData(PageOneFragmentVM viewModel)
    {
        binding.setViewModel(viewModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            // Guards against a destroy that arrives before onCreate has created the view model.
            viewModel.clearDown();
        }
    }
}
