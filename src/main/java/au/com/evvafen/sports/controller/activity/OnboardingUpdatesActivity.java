/*
 * Shows an onboarding page built from config text and the favourite team's logo and short name,
 * then moves on to MainActivity when the user taps continue or when an eight-second timer fires.
 * onCreate builds the page only when the application exists and its framework has initialised;
 * otherwise it finishes straight away. When the page is built it starts the close timer and
 * registers a receiver for the clear-activity-stack action. Both exit paths do the same work: they
 * mark onboarding complete, save settings, register topics, start MainActivity, set the "Exit"
 * setting and finish. onDestroy cancels the timer and unregisters the receiver.
 */
package au.com.evvafen.sports.controller.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.model.TeamItem;

import com.bumptech.glide.Glide;
import com.renvolia.framework.model.Station;
import com.renvolia.framework.player.StreamingApplication;

public class OnboardingUpdatesActivity extends ActivityBase {

    private final static String TAG = OnboardingUpdatesActivity.class.getSimpleName();

    /**
     * 8 * 1000 gives 8000 ms, so the close task runs eight seconds after startCloseTimer unless
     * cancelCloseTimer removes it first.
     */
    private static final int DISPLAY_DURATION_MS = 8 * 1000;

    /* State Machine callbacks ============================================================================================== */

    @Override
    public void setState(final StreamingApplication.PlayerState state) {

    }

    /**
     * Player buffer and progress updates are ignored, because this page shows no player state.
     */
    @Override
    public void setBufferPercent(int percent) {
    }

    @Override
    public void setProgressPercent(int percent) {
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_onboarding_updates);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        // If the framework is not ready, the page finishes with no layout, no timer and no
        // receiver. onDestroy's try/catch then absorbs the unregister of the receiver that was
        // never registered.
        if (app != null && app.frameworkInitialised) {

            setContentView();

            pageName = "updatesPage";

            // get default station
            final Station defaultStation = tripleMSportsApp.stations.getStation(tripleMSportsApp.getDefaultStationIndex());
            // The default station is only logged here; the rest of the page does not use it.
            Log.d(TAG, "defaultStation: " + defaultStation.getValue("name"));

            // get favourite team
            final TeamItem favouriteTeam = tripleMSportsApp.teamsFeed.getTeam(tripleMSportsApp.getCurrentTeamId());
            Log.d(TAG, "favouriteTeam: " + favouriteTeam.toString());

            // Only these five text lookups are guarded, so a failure stops the remaining ones
            // silently. Views not yet set keep their layout text.
            try {
                ((TextView) findViewById(R.id.txtUpdatesInfo1)).setText(tripleMSportsApp.config.getValue("text", "onboarding_updates_info1"));
                ((TextView) findViewById(R.id.txtUpdatesInfo2)).setText(tripleMSportsApp.config.getValue("text", "onboarding_updates_info2"));
                ((TextView) findViewById(R.id.txtStationBullet1)).setText(tripleMSportsApp.config.getValue("text", "onboarding_updates_station_bullet1"));
                ((TextView) findViewById(R.id.txtStationBullet2)).setText(tripleMSportsApp.config.getValue("text", "onboarding_updates_station_bullet2"));
                ((TextView) findViewById(R.id.txtStation)).setText(tripleMSportsApp.config.getValue("text", "onboarding_updates_station"));
            } catch (final Exception e) {}

            final ImageView imgTeam = (ImageView) findViewById(R.id.imgTeam);
            Glide.with(this).load(favouriteTeam.getLogoUrl()).into(imgTeam);

            ((TextView) findViewById(R.id.txtTeam)).setText(favouriteTeam.getNameShort());

            // station bullet 1
            final LinearLayout lytStationBullet1 = (LinearLayout) findViewById(R.id.lytStationBullet1);
            // The station bullet row is shown only when isFooty is false, and removed from layout
            // otherwise.
            if (!isFooty) {
                lytStationBullet1.setVisibility(View.VISIBLE);
            } else {
                lytStationBullet1.setVisibility(View.GONE);
            }

            ((TextView) findViewById(R.id.txtTeamBullet1)).setText(tripleMSportsApp.config.getValue("text", "onboarding_updates_team_bullet1").replace("#TEAM#", favouriteTeam.getNameShort()));
            ((TextView) findViewById(R.id.txtTeamBullet2)).setText(tripleMSportsApp.config.getValue("text", "onboarding_updates_team_bullet2").replace("#TEAM#", favouriteTeam.getNameShort()));
            ((TextView) findViewById(R.id.txtTeamBullet3)).setText(tripleMSportsApp.config.getValue("text", "onboarding_updates_team_bullet3").replace("#TEAM#", favouriteTeam.getNameShort()));
            ((TextView) findViewById(R.id.txtTeamBullet4)).setText(tripleMSportsApp.config.getValue("text", "onboarding_updates_team_bullet4").replace("#TEAM#", favouriteTeam.getNameShort()));

            // The countdown starts only after the page is filled, so the eight seconds cover a
            // fully drawn screen.
            startCloseTimer();

            final IntentFilter filter = new IntentFilter();
            filter.addAction("au.com.evvafen.ACTION_CLEAR_ACTIVITY_STACK");
            registerReceiver(clearActivityStackReceiver, filter);

        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        try {
            // Cancelling before super.onDestroy stops the delayed task from starting MainActivity
            // after this page has gone.
            cancelCloseTimer();

            unregisterReceiver(clearActivityStackReceiver);
        } catch (final Exception e) {
            // ignore
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Consuming BACK leaves only two ways off this page: the continue button or the timer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //do nothing
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onContinueButtonListener(final View v) {
        Log.d(TAG, "onContinueButtonListener()");

        // The pending close task is removed first, so the timer cannot repeat these steps and
        // start MainActivity a second time.
        cancelCloseTimer();

        tripleMSportsApp.settings.set("OnboardingComplete", true);
        tripleMSportsApp.settings.save();

        // register topics
        tripleMSportsApp.registerTopics();

        // start main activity
        startActivity(new Intent(thisActivity, MainActivity.class));

        // check for app exit
        if (app != null && app.settings != null) {
            // "Exit" is set only after MainActivity has been started, and only when the framework
            // application and its settings exist.
            app.settings.set("Exit", true);
            app.settings.save();
        }
        finish();
    }

    /* Close Timer ================================================================================================ */

    protected Runnable closeTimerTask = new Runnable() {
        // The delayed task re-posts its body through runOnUiThread, so the settings, the activity
        // start and finish all run on the main thread.
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {

                    // These are the same steps as onContinueButtonListener, minus the cancel,
                    // because the task has already fired.
                    tripleMSportsApp.settings.set("OnboardingComplete", true);
                    tripleMSportsApp.settings.save();

                    // register topics
                    tripleMSportsApp.registerTopics();

                    startActivity(new Intent(thisActivity, MainActivity.class));

                    // check for app exit
                    if (app != null && app.settings != null) {
                        app.settings.set("Exit", true);
                        app.settings.save();
                    }

                    finish();
                }
            });
        }
    };

    /**
     * Removing any pending copy before posting keeps at most one close task queued. Calling this
     * again restarts the eight seconds instead of scheduling a second close.
     */
    protected void startCloseTimer() {
        Log.d(TAG, "startCloseTimer()");
        handler.removeCallbacks(closeTimerTask);
        handler.postDelayed(closeTimerTask, DISPLAY_DURATION_MS);
    }

    protected void cancelCloseTimer() {
        Log.d(TAG, "cancelCloseTimer()");
        // Removing a task that is not queued has no effect, so this can run after either exit
        // path.
        handler.removeCallbacks(closeTimerTask);
    }

    /**
     * Left empty, so the base header check does nothing on this page.
     */
    @Override
    protected void checkHeader() {
    }
}
