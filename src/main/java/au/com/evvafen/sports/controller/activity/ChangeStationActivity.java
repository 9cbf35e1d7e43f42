/*
 * Lets the user pick a live station from a list and switches playback to it. Rows come from
 * tripleMSportsApp.changeStationList and carry the station id as their view tag. A tap on a
 * station other than the one playing stops any on-demand or live stream, starts the chosen
 * station, saves it as the default and closes the screen. It closes with a slide-up animation, the
 * same one the back key and the toolbar close button use.
 */
package au.com.evvafen.sports.controller.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.adapter.ChangeStationAdapter;

import com.renvolia.framework.model.Station;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.view.TypefaceSpan;

import java.util.ArrayList;

public class ChangeStationActivity extends ActivityBase {

    protected View.OnClickListener onStationButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onStationButtonListener()");
            // get id
            String stationID = (String) v.getTag();
            Log.d(TAG, "StationID:" + stationID);

            // switch only if the tapped station isn't the one already playing
            if (tripleMSportsApp.isListeningLiveMatch && tripleMSportsApp.currentLiveMatchStation != null && !tripleMSportsApp.currentLiveMatchStation.getValue("id").equals(stationID) || !tripleMSportsApp.currentStation.getValue("id").equals(stationID)) {
                // Because && binds tighter than ||, this is reached when a live match on another
                // station is playing or when the current station differs. With current station
                // "5", a tap on "5" switches only if a live match on, say, "7" is playing;
                // otherwise nothing happens and the screen stays open.
                ArrayList<Station> stations = app.stations.getStations();
                Station station = null;
                // The first station with a matching id becomes both current and default; with no
                // match, station stays null.
                for (int i = 0; i < stations.size(); i++) {
                    if (mAppInstance.stations.getStation(i).getValue("id").equals(stationID)) {
                        mAppInstance.setCurrentStationIndex(i);
                        mAppInstance.setDefaultStationIndex(i);
                        station = mAppInstance.stations.getStation(i);
                        break;
                    }
                }
                startPlayoutFeed();
                if (mAppInstance.isOnDemandPlaying()) {
                    mAppInstance.stopOnDemand();
                }
                mAppInstance.currentPodcastItem = null;
                // The old stream is stopped even when no station matched, in which case nothing
                // new starts but the screen still closes.
                if (mAppInstance.isPlaying()) {
                    stopStreaming();
                }
                if (station != null) {
                    mAppInstance.initStream(station, false, false);
                    mAppInstance.setMimeType(station.getValue("highQualitystreamMimeType"), station.getValue("lowQualitystreamMimeType"));
                    mAppInstance.startStreaming();
                    // The default is stored as a list index, so it refers to the station's
                    // position in the station list.
                    app.settings.set("DefaultStationIdx", mAppInstance.getCurrentStationIndex());
                    app.settings.save();
                    // Live-match state is cleared after the station starts, so the next comparison
                    // uses the current station only.
                    mAppInstance.isListeningLiveMatch = false;
                    mAppInstance.currentLiveMatchStation = null;
                }

                writeUserToFirebase();
                finish();
                // Called after finish so the slide-up applies to this screen's exit.
                overridePendingTransition(R.anim.no_anim, R.anim.slide_out_up);
            }

        }
    };
    private static final String TAG = "ChangeStationActivity";
    private TripleMSportsApp mAppInstance = TripleMSportsApp.getInstance();
    private Toolbar tlbMain;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_change_station);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // Without an initialised framework, the screen closes before touching the layout or
        // config.
        if (app == null || !app.frameworkInitialised) {
            finish();
            return;
        }
        setContentView();
        pageName = "stationPage";
        // A missing config text gives a null label, and the toolbar then keeps its default title.
        initToolbar(tripleMSportsApp.config.getValue("text", "onboarding_station_info1"));
        ChangeStationAdapter mAdapter = new ChangeStationAdapter(this, tripleMSportsApp.changeStationList);
        mAdapter.setOnClickListener(onStationButtonListener);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recStations);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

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
        showExitDialog = false;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes with the slide-up animation instead of the default transition; other
            // keys go to the base class.
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.slide_out_up);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initToolbar(String strLabel) {
        // init action bar (with custom toolbar)
        tlbMain = (Toolbar) findViewById(R.id.tlbMain);
        setSupportActionBar(tlbMain);
        final ActionBar actionBar = getSupportActionBar();
        // The up button serves as this screen's close control and is handled in
        // onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (strLabel != null) {
            SpannableString s = new SpannableString(strLabel);
            // The span covers the whole title, from 0 to its length, so every character uses the
            // default font.
            s.setSpan(new TypefaceSpan(this, getString(R.string.default_font)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(s);
        }
        Drawable upArrow = getResources().getDrawable(R.drawable.sca_close);
        // SRC_ATOP keeps the icon's shape and paints it white.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(upArrow);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar close icon arrives as android.R.id.home and closes the screen like the back
        // key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.slide_out_up);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void checkHeader() {

    }


    /**
     * Player callbacks are ignored on this screen.
     */
    @Override
    public void setBufferPercent(int percent) {

    }

    @Override
    public void setProgressPercent(int percent) {

    }

    @Override
    public void setState(StreamingApplication.PlayerState state) {

    }

}
