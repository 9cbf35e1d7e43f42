/*
 * Builds the extras menu: onCreateView inflates the layout, fills the ladder label with the
 * current season from config, and wires seven buttons to click listeners held in public fields.
 * Most listeners open an app screen with an intent built on the app context. The tipping button is
 * shown only when config enables it, and it opens the web page screen with a title and a URL from
 * config. The rate button opens the store listing for this package. Becoming the visible menu page
 * records "extrasPage" as the activity's page name and reports it.
 */
package au.com.evvafen.sports.controller.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.controller.activity.ActivityBase;
import au.com.evvafen.sports.controller.activity.ContactActivity;
import au.com.evvafen.sports.controller.activity.LadderActivity;
import au.com.evvafen.sports.controller.activity.NotificationsActivity;
import au.com.evvafen.sports.controller.activity.SettingsActivity;
import au.com.evvafen.sports.controller.activity.TeamsActivity;
import au.com.evvafen.sports.controller.activity.WebPageActivity;

public class ExtrasFragment extends BaseFragment {
    private static final String TAG = "ExtrasFragment";

    private View rootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        // Only the show transition with a non-null app reports a page view; hiding the fragment
        // sends nothing.
        if (visible && app != null) {
            ((ActivityBase) getActivity()).pageName = "extrasPage";
            app.sendKruxPageView(((ActivityBase)getActivity()).pageName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_extras, container, false);

        /*
         * Ladder
         */
        TextView ladderLabel = (TextView) rootView.findViewById(R.id.txtLadder);
        // Every #SEASON# placeholder in the string resource is replaced with the
        // misc/currentSeason config value before it is shown.
        ladderLabel.setText(getString(R.string.extras_ladder_button).replace("#SEASON#", app.config.getValue("misc", "currentSeason")));
        // The same button variable is reused for each FrameLayout in turn, and each button gets
        // its listener before the variable is reassigned.
        FrameLayout button = (FrameLayout)rootView.findViewById(R.id.btnLadder);
        button.setOnClickListener(onLadderButtonListener);

        /*
         * Teams
         */
        button = (FrameLayout)rootView.findViewById(R.id.btnTeams);
        button.setOnClickListener(onTeamsButtonListener);

        /*
         * Tipping
         */
        button = (FrameLayout)rootView.findViewById(R.id.btnTipping);
        // The tipping button is visible only when the misc/showTipping key exists and its value
        // parses as true. Boolean.valueOf accepts "true" in any letter case and treats anything
        // else, including null, as false. Any exception from the config lookup also hides the
        // button.
        try {
            if (app.config.hasValue("misc", "showTipping") && Boolean.valueOf(app.config.getValue("misc", "showTipping"))) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            button.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is GONE; a GONE view receives no taps, so
        // it only takes effect if the visibility is changed later.
        button.setOnClickListener(onTippingButtonListener);

        /*
         * Notifications
         */
        button = (FrameLayout)rootView.findViewById(R.id.btnNotifications);
        button.setOnClickListener(onNotificationsButtonListener);

        /*
         * Settings
         */
        button = (FrameLayout)rootView.findViewById(R.id.btnSettings);
        button.setOnClickListener(onSettingsButtonListener);

        /*
         * Rate
         */
        button = (FrameLayout)rootView.findViewById(R.id.btnRate);
        button.setOnClickListener(onRateButtonListener);

        /*
         * Contact
         */
        button = (FrameLayout)rootView.findViewById(R.id.btnContact);
        button.setOnClickListener(onContactButtonListener);

        return rootView;
    }

    public View.OnClickListener onLadderButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onLadderButtonListener()");
            Intent ladderIntent = new Intent(app, LadderActivity.class);
            startActivity(ladderIntent);
        }
    };

    public View.OnClickListener onTeamsButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onTeamsButtonListener()");
            Intent teamsIntent = new Intent(app, TeamsActivity.class);
            startActivity(teamsIntent);
        }
    };

    public View.OnClickListener onTippingButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onTippingButtonListener()");
            // Opens the in-app web page screen, passing the tipping button's label as the "title"
            // extra and the urls/tippingUrl config value as the "url" extra.
            Intent webIntent = new Intent(app, WebPageActivity.class);
            webIntent.putExtra("title", getString(R.string.extras_tipping_button));
            webIntent.putExtra("url", app.config.getValue("urls", "tippingUrl"));
            startActivity(webIntent);
        }
    };

    public View.OnClickListener onNotificationsButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onNotificationsButtonListener()");
            Intent notIntent = new Intent(app, NotificationsActivity.class);
            startActivity(notIntent);
        }
    };

    public View.OnClickListener onSettingsButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSettingsButtonListener()");
            Intent setIntent = new Intent(app, SettingsActivity.class);
            startActivity(setIntent);
        }
    };

    public View.OnClickListener onRateButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onRateButtonListener()");
            // The app's own package name selects this app's listing in the store.
            final String appPackageName = app.getPackageName();
            try {
                // The market-scheme intent is handled by an installed store app. When none can
                // handle it, ActivityNotFoundException is caught and the same listing is opened
                // over https, which a browser can handle.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    };

    public View.OnClickListener onContactButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onContactButtonListener()");
            Intent contactIntent = new Intent(app, ContactActivity.class);
            startActivity(contactIntent);
        }
    };
}
