/*
 * A settings screen whose buttons open other screens or web pages and switch the user between
 * logged in and logged out. onCreate inflates the layout, sets up the toolbar and finds the login
 * views, but only when tripleMSportsApp exists and has initialised. onResume then sets the login
 * button text from isLoggedIn(). The login handler shows a network error, a logout confirmation or
 * the login flow, depending on connectivity and login state. The privacy and terms buttons both
 * open WebPageActivity with a title, a URL from the "urls" config section and a page name.
 */
package au.com.evvafen.sports.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.evvafen.sports.R;

import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.utils.Utils;
import com.renvolia.framework.view.TypefaceSpan;

public class SettingsActivity extends ActivityBase {
    private final static String TAG = SettingsActivity.class.getSimpleName();

    private Toolbar tlbMain;

    private TextView txtLoginLogout;
    private FrameLayout btnLoginLogout;

    /* State Machine callbacks ====================================================================================== */
    @Override
    public void setState(final StreamingApplication.PlayerState state) {
    }

    @Override
    public void setBufferPercent(final int percent) {
    }

    @Override
    public void setProgressPercent(final int percent) {
    }


    @Override
    protected String getAdElementAttribute() {
        return null;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (tripleMSportsApp != null && tripleMSportsApp.frameworkInitialised) {

            setContentView();

            pageName = "settingsPage";

            initToolbar(getString(R.string.settings_title));

            // onResume reads txtLoginLogout, so these lookups must run before the first resume.
            txtLoginLogout = (TextView) findViewById(R.id.txtLoginLogout);
            btnLoginLogout = (FrameLayout) findViewById(R.id.btnLoginLogout);
            
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showExitDialog = false;

        // The text is refreshed on every resume, so returning from a login flow shows the current
        // state.
        if (isLoggedIn()) {
            txtLoginLogout.setText(getString(R.string.settings_logout_button_text));
        } else {
            txtLoginLogout.setText(getString(R.string.settings_login_button_text));
        }
    }

    /**
     * The toolbar becomes the support action bar first, so getSupportActionBar returns it for the
     * calls below.
     */
    private void initToolbar(final String title) {

        tlbMain = (Toolbar) findViewById(R.id.tlbMain);

        setSupportActionBar(tlbMain);

        ActionBar ab = getSupportActionBar();

        // Enable the Up button
        ab.setDisplayHomeAsUpEnabled(true);

        // The span covers the whole title, from 0 to its length, in the default font; a null title
        // leaves the action bar's own title in place.
        if (title != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(R.string.default_font)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ab.setTitle(s);
        }
        // Set the arrow to be white
        Drawable backArrowDrawable = getResources().getDrawable(R.drawable.sca_arrow_backward);
        // SRC_ATOP paints white over the arrow's opaque pixels only, keeping its shape.
        backArrowDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        ab.setHomeAsUpIndicator(backArrowDrawable);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow finishes this screen; any other menu item goes to the base class.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the change team screen
     */
    public void onChangeTeamButtonListener(final View v) {
        Log.d(TAG, "onChangeTeamButtonListener()");
        // These intents use the application object as their context.
        startActivity(new Intent(app, ChangeTeamActivity.class));
    }

    public void onDataButtonListener(final View v) {
        Log.d(TAG, "onDataButtonListener()");
        startActivity(new Intent(app, DataActivity.class));
    }

    /**
     * Shows the privacy policy in WebView
     */
    public void onPrivacyButtonListener(final View v) {
        Log.d(TAG, "onPrivacyButtonListener()");
        final Intent intent = new Intent(app, WebPageActivity.class);

        intent.putExtra("title", getString(R.string.settings_privacy_button));
        intent.putExtra("url", app.config.getValue("urls", "privacyUrl"));
        intent.putExtra("pageName", "privacyPage");
        startActivity(intent);
    }

    public void onNielsenButtonListener(final View v) {
        Log.d(TAG, "onNielsenButtonListener()");
        // When no Nielsen analytics object exists, a long toast is shown instead of opening the
        // screen.
        if (tripleMSportsApp.nielsenAnalytics != null) {
            startActivity(new Intent(app, NielsenActivity.class));
        } else {
            Toast.makeText(this, "Nielsen analytics not currently configured", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows Ts and Cs in WebView
     */
    public void onTermsButtonListener(final View v) {
        Log.d(TAG, "onTermsButtonListener()");
        final Intent intent = new Intent(app, WebPageActivity.class);

        intent.putExtra("title", getString(R.string.settings_terms_button));
        intent.putExtra("url", app.config.getValue("urls", "termsUrl"));
        intent.putExtra("pageName", "tncPage");
        startActivity(intent);
    }

    public void onSettingsLoginButton(final View v) {
        Log.d(TAG, "onSettingsLoginButton()");

        // Connectivity is checked first, so an offline user gets the network error even when
        // logged in.
        if (!Utils.isNetworkConnected(getApplicationContext())) {
            showNetworkErrorDialog();
        } else if (isLoggedIn()) {
            // show log out dialog
            new AlertDialog.Builder(this)
                    .setCancelable(true)
                    .setTitle(getString(R.string.logout))
                    .setMessage(getString(R.string.logout_message))
                    .setNegativeButton(getString(R.string.more_download_cancel), null)
                    .setPositiveButton(getString(R.string.more_download_ok), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logOut();

                            // The label is switched to the login text at once instead of waiting
                            // for the next onResume.
                            txtLoginLogout.setText(getString(R.string.settings_login_button_text));
                        }
                    })
                    .show();
        } else {
            logIn(true, false, false, false);
        }
    }

    @Override
    public void checkHeader() {
        //do nothing
    }

}
