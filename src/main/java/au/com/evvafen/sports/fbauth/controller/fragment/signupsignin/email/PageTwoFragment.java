/*
 * Builds the data-bound sign-up form page with email and password fields. It tints the email icon
 * and both lock icons with the current style's colour. The view model is created in onCreate, then
 * receives this view and the parent listener in onCreateView, and bindData passes it to the
 * binding.
 */
package au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.email;

import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.databinding.FragmentPageTwoBinding;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpPageListener;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email.PageTwoFragmentVM;

public class PageTwoFragment extends EmailSignUpPageFragment implements PageTwoFragmentVM.ViewInterface  {

    /**
     * Public and created once per fragment instance in onCreate; each onCreateView repeats setView
     * and init on the same object.
     */
    public PageTwoFragmentVM viewModel;

    private FragmentPageTwoBinding binding;

    private ImageView imgEmail;
    private ImageView imgPass;
    private ImageView imgConfirmPass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new PageTwoFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_page_two, container, false);
        View view = binding.getRoot();

        // setView runs before init, and the parent from getParentFragmentSupport must implement
        // EmailSignUpPageListener or the cast throws.
        viewModel.setView(this);
        viewModel.init((EmailSignUpPageListener) getParentFragmentSupport());

        imgEmail = (ImageView) view.findViewById(R.id.imgEmail);
        if (imgEmail != null && currentStyle != null) {
            Drawable draw = getResources().getDrawable(R.drawable.sca_onboarding_field_email);
            // Subtracting 0x01000000 lowers only the alpha byte by one, for example 0xFF336699
            // becomes 0xFE336699.
            draw.setColorFilter(currentStyle.onboardingTintColor - 0x01000000, PorterDuff.Mode.SRC_ATOP);
            imgEmail.setImageDrawable(draw);
        }

        imgPass = (ImageView) view.findViewById(R.id.imgPass);
        imgConfirmPass = (ImageView) view.findViewById(R.id.imgConfirmPass);
        // The same lock Drawable object serves both password icons. It is applied only when both
        // views and a style exist.
        if (imgPass != null && imgConfirmPass != null && currentStyle != null) {
            Drawable draw = getResources().getDrawable(R.drawable.sca_onboarding_field_lock);
            draw.setColorFilter(currentStyle.onboardingTintColor - 0x01000000, PorterDuff.Mode.SRC_ATOP);
            imgPass.setImageDrawable(draw);
            imgConfirmPass.setImageDrawable(draw);
        }

        return view;
    }

    @Override
    public void bindData(PageTwoFragmentVM vm) {
        binding.setViewModel(vm);
    }

}
