/*
 * Builds the sign-up screen and decides how the user may leave it. When the view is created, the
 * app's settings flags pick one of two layouts and the icons are tinted. The same flags then
 * either show the close and skip controls outright or leave it to a Firebase Remote Config fetch
 * to decide whether sign-in is mandatory. The view model is created in onCreate, given this
 * fragment as its view in onCreateView, and given the host activity as context and listener in
 * onActivityCreated. The fragment implements the view model's ViewInterface (bindData, showTerms,
 * showPrivacyPolicy, close), and close routes the user with the same settings flags.
 */
package au.com.evvafen.sports.fbauth.controller.fragment.signupsignin;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.OnboardingTeamActivity;
import au.com.evvafen.sports.controller.activity.WebPageActivity;
import au.com.evvafen.sports.controller.analytics.Action;
import au.com.evvafen.sports.controller.analytics.AnalyticsManager;
import au.com.evvafen.sports.controller.analytics.Label;
import au.com.evvafen.sports.databinding.FragmentSignUpBinding;
import au.com.evvafen.sports.databinding.FragmentSignUpFromAppBinding;
import au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SignUpFragment extends SignUpSignInFragment<SignUpFragmentVM> implements SignUpFragmentVM.ViewInterface
{

    /**
     * After onCreateView exactly one of these two bindings is set, chosen by the
     * comingFromDownload flag; the other stays null, which is why bindData checks both.
     */
    private FragmentSignUpBinding binding;
    private FragmentSignUpFromAppBinding bindingFromApp;
    private ImageButton btnClose;
    private TextView txtVwSkip, txtSignUpTitle, txtVwTerms, txtVwPrivacyPolicy;
    private RelativeLayout lytSignInEmail;
    private ImageView imgSignInFacebook, imgSignInEmail;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The view model must exist before onCreateView runs, because onCreateView calls
        // viewModel.setView(this).
        viewModel = new SignUpFragmentVM();

	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view;
        Boolean createSignUpScreenForApp = false;
        TripleMSportsApp app = TripleMSportsApp.getInstance();
        // A flag counts only when the key exists and is true; a missing key falls through to the
        // regular sign-up layout.
        if ((app.settings.contains("comingFromDownload") && app.settings.getBoolean("comingFromDownload"))) {
            bindingFromApp = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up_from_app, container, false);
            view = bindingFromApp.getRoot();
            createSignUpScreenForApp = true;
        } else {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up, container, false);
            view = binding.getRoot();
        }
        viewModel.setView(this);


        lytSignInEmail = (RelativeLayout)view.findViewById(R.id.lytSignInEmail);
        if (lytSignInEmail != null && currentStyle != null) {
            // Subtracting 1 << 24 lowers the alpha byte of the ARGB colour by one, e.g. 0xFF336699
            // becomes 0xFE336699, leaving the RGB channels unchanged.
            lytSignInEmail.setBackgroundColor(currentStyle.onboardingTintColor - (1 << 24));
        }
        btnClose = (ImageButton)view.findViewById(R.id.btnClose);
        if (btnClose != null) {
            // Each icon is tinted white with SRC_ATOP, so only the drawable's opaque pixels take
            // the colour; the same alpha-minus-one adjustment is applied to the white.
            Drawable drawable = getResources().getDrawable(R.drawable.sca_close);
            drawable.setColorFilter(getResources().getColor(R.color.general_white_text) - (1 << 24), PorterDuff.Mode.SRC_ATOP );
            btnClose.setImageDrawable(drawable);
        }
        imgSignInFacebook = (ImageView)view.findViewById((R.id.imgSignInFacebook));
        if (imgSignInFacebook != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.sca_icon_facebook);
            drawable.setColorFilter(getResources().getColor(R.color.general_white_text) - (1 << 24), PorterDuff.Mode.SRC_ATOP );
            imgSignInFacebook.setImageDrawable(drawable);
        }
        imgSignInEmail = (ImageView)view.findViewById((R.id.imgSignInEmail));
        if (imgSignInEmail != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.sca_onboarding_field_email);
            drawable.setColorFilter(getResources().getColor(R.color.general_white_text) - (1 << 24), PorterDuff.Mode.SRC_ATOP );
            imgSignInEmail.setImageDrawable(drawable);
        }
        txtSignUpTitle = (TextView)view.findViewById(R.id.txtSignUpTitle);
        txtVwTerms = (TextView)view.findViewById(R.id.txtVwTerms);
        txtVwPrivacyPolicy = (TextView)view.findViewById(R.id.txtVwPrivacyPolicy);
        if (txtVwTerms != null) {
            // The terms and privacy strings are parsed as HTML so markup inside the string
            // resources is rendered rather than shown as text.
            txtVwTerms.setText(Html.fromHtml(getString(R.string.terms_of_services)));
        }
        if (txtVwPrivacyPolicy != null) {
            txtVwPrivacyPolicy.setText(Html.fromHtml(getString(R.string.privacy_and)));
        }
        if (!createSignUpScreenForApp) {
            // Skip is only looked up in the regular layout, so in the from-download layout
            // txtVwSkip is left as it was and the null checks below guard it.
            txtVwSkip = (TextView)view.findViewById(R.id.txtVwSkip);
        }
        // If the user arrived from download, settings or in-app, leaving is always allowed: close
        // and skip are shown and the from-app title is used. Otherwise visibility is decided
        // remotely by isSignInMandatory.
        if ((app.settings.contains("comingFromDownload") && app.settings.getBoolean("comingFromDownload")) ||
                (app.settings.contains("comingFromSettings") && app.settings.getBoolean("comingFromSettings")) || (app.settings.contains("comingFromInApp") && app.settings.getBoolean("comingFromInApp"))) {
            if (btnClose != null) {
                btnClose.setVisibility(View.VISIBLE);
            }
            if (txtVwSkip != null) {
                txtVwSkip.setVisibility(View.VISIBLE);
            }
            if (txtSignUpTitle != null) {
                txtSignUpTitle.setText(getString(R.string.sign_up_title_from_app));
            }
        } else {
            isSignInMandatory(btnClose, txtVwSkip, txtSignUpTitle);
        }

        return view;
    }

    /**
     * Shows or hides the two exit views and sets the title from Remote Config. Without a Remote
     * Config instance it falls back to the local sign-up title with both views visible.
     */
    private void isSignInMandatory(final View view1, final View view2, final TextView textView) {
        final TripleMSportsApp app = TripleMSportsApp.getInstance();
        if (app.firebaseRemoteConfig != null) {
            app.firebaseRemoteConfig.getBoolean(getString(R.string.mandatory_sign_in));
            app.firebaseRemoteConfig.getString(getString(R.string.sign_in_screen_message));
            long cacheExpiration = 0;
            // cacheExpirationSecs from the remote section of app config sets how old cached values
            // may be before fetch goes to the server; a non-numeric value makes Integer.valueOf
            // throw a NumberFormatException.
            if (app.config.hasValue("remote", "cacheExpirationSecs")) {
                String value = app.config.getValue("remote", "cacheExpirationSecs");
                cacheExpiration = Integer.valueOf(value);
            }
            // In developer mode the expiration is forced to 0, so every fetch asks the server
            // instead of using cached values.
            if (app.firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpiration = 0;
            }
            // Binding the listener to the activity means the callback is dropped once the activity
            // stops, so a late result never touches a view that is gone.
            app.firebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        // Only a successful fetch is activated; on failure the checks below still
                        // read whatever values were already active.
                        app.firebaseRemoteConfig.activateFetched();
                    }
                    // When mandatory_sign_in is true both exit views are removed with GONE, so the
                    // user cannot leave without signing in.
                    if (app.firebaseRemoteConfig.getBoolean(getString(R.string.mandatory_sign_in))) {
                        if (view1 != null) {
                            view1.setVisibility(View.GONE);
                        }
                        if (view2 != null) {
                            view2.setVisibility(View.GONE);
                        }
                    } else {
                        if (view1 != null) {
                            view1.setVisibility(View.VISIBLE);
                        }
                        if (view2 != null) {
                            view2.setVisibility(View.VISIBLE);
                        }
                    }
                    if (textView != null) {
                        String signInMessage = app.firebaseRemoteConfig.getString(getString(R.string.sign_in_screen_message));
                        // An empty or null remote message keeps whatever title the layout already
                        // had.
                        if (signInMessage != null && !signInMessage.isEmpty()) {
                            textView.setText(signInMessage);
                        }
                    }
                }
            });
        } else {
            if (textView != null) {
                textView.setText(getString(R.string.sign_up_title));
            }
            if (view1 != null) {
                view1.setVisibility(View.VISIBLE);
            }
            if (view2 != null) {
                view2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
       // The host activity must implement SignUpFragmentVM.SignUpListener; otherwise this cast
       // throws a ClassCastException.
       viewModel.init(getActivity(),(SignUpFragmentVM.SignUpListener) getActivity());
    }

    @Override
    public void bindData(SignUpFragmentVM vm)
    {
        // Does nothing when no binding has been inflated yet or the view model is null; otherwise
        // the view model goes to whichever binding exists.
        if ((binding != null || bindingFromApp != null) && vm != null) {
            if (binding != null) {
                binding.setViewModel(vm);
            } else {
                bindingFromApp.setViewModel(vm);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The view model is released only when the fragment itself is destroyed, not when its view
        // is.
        if(viewModel != null)
            viewModel.clearDown();
    }

    @Override
    public void showPrivacyPolicy() {
        // Any exception while reading the URL from config or starting the page is swallowed, so
        // the tap then does nothing.
        try {
            Intent intent = new Intent(getActivity(), WebPageActivity.class);
            TripleMSportsApp app = TripleMSportsApp.getInstance();
            String privacyUrl = app.config.getValue("urls", "privacyUrl");
            intent.putExtra("url", privacyUrl);
            intent.putExtra("title", getString(R.string.privacy_title_text));
            startActivity(intent);
        } catch (Exception ex) {

        }
    }

    @Override
    public void showTerms() {
        try {
            Intent intent = new Intent(getActivity(), WebPageActivity.class);
            TripleMSportsApp app = TripleMSportsApp.getInstance();
            // The terms page is opened in WebPageActivity with the URL from the urls section of
            // config and a localised title.
            String termsUrl = app.config.getValue("urls", "termsUrl");
            intent.putExtra("url", termsUrl);
            intent.putExtra("title", getString(R.string.tsandcs_title_text));
            startActivity(intent);
        } catch (Exception ex) {

        }
    }

    @Override
    public void close() {
        // Without an attached activity there is nothing to start or finish, so the call is
        // ignored.
        if (getActivity() == null) {
            return;
        }
        TripleMSportsApp app = TripleMSportsApp.getInstance();

        // Logs a SKIP event for sign-up under the login analytics category kept in settings,
        // before any navigation.
        AnalyticsManager.getInstance().sendEvent(
                TripleMSportsApp.getInstance().settings.getString("analytics_category_for_login"), Action.SIGN_UP, Label.SKIP);

        // A new screen is started only when neither comingFromSettings nor comingFromInApp is
        // true; in those two cases the fragment just finishes its activity. For example, with
        // comingFromSettings true the user returns to the screen below this activity.
        if ((!app.settings.contains("comingFromSettings") || !app.settings.getBoolean("comingFromSettings")) && (!app.settings.contains("comingFromInApp") || !app.settings.getBoolean("comingFromInApp"))) {
            if (TripleMSportsApp.getInstance().hasCurrentTeamId()) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            } else {
                startActivity(new Intent(getActivity(), OnboardingTeamActivity.class));
            }
        }

        // The user is handled as anonymous before the activity is finished.
        TripleMSportsApp.getInstance().manageAnonymousUser();
        getActivity().finish();

    }
}
