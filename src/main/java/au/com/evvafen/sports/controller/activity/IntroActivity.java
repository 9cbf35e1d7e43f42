/*
 * Runs the launch screen: it plays an optional splash video, waits for framework and app start-up,
 * a location check and a set of data feeds, then routes the user to the main screen, onboarding,
 * login, or a splash advert. Start-up is a chain of calls: onCreate calls the subclass
 * setupFramework hook, onFrameworkInitialised hands off to the app singleton, and onAppInitialised
 * calls startMainActivity(false), which configures ApiManager and starts the feeds. Each async
 * source (video listeners, location callbacks, feed observer updates) sets its own boolean flag
 * and calls switchToNextActivityIfInitialised. That one gate navigates only when all ten flags are
 * true, and only once. An "Exit" entry in the shared settings is set after navigating, so this
 * screen closes itself when it is resumed later.
 */
package au.com.evvafen.sports.controller.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.TripleMSportsAppCfg;
import au.com.evvafen.sports.controller.analytics.Category;
import au.com.evvafen.sports.controller.listener.CheckLocationListener;
import au.com.evvafen.sports.fbauth.controller.activity.LoginSignUpActivity;
import au.com.evvafen.sports.model.ApiManager;
import au.com.evvafen.sports.model.MatchItem;
import au.com.evvafen.sports.model.StyleManager;
import au.com.evvafen.sports.model.TeamItem;
import au.com.evvafen.sports.utils.ConnectivityUtils;

import com.google.firebase.auth.UserInfo;
import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.controller.activity.FrameworkActivity;
import com.renvolia.framework.model.Station;
import com.renvolia.framework.model.okhttp3.AimAdvert;
import com.renvolia.framework.model.okhttp3.AimAdvertAdUnit;
import com.renvolia.framework.model.okhttp3.AimAdvertFeed;
import com.renvolia.framework.player.AudioService;
import com.renvolia.framework.player.OnDemandService;
import com.renvolia.framework.player.StreamingService;
import com.renvolia.framework.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Observable;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Abstract, so a concrete subclass must supply the app configuration and may override
 * setupFramework. It registers itself as listener for location results, framework initialisation
 * and app initialisation, and as an Observer of the singleton's feeds through update.
 */
public abstract class IntroActivity extends FrameworkActivity implements CheckLocationListener, MainApplication.FrameworkInitialisedListener, TripleMSportsApp.AppInitialisedListener {

    private static final int MY_PERMISSIONS_ON_AIR_REQUEST_ACCESS_FINE_LOCATION = 1001;
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1002;
    private static final int MY_PERMISSIONS_JUST_LOCATION_REQUEST_ACCESS_FINE_LOCATION = 1003;
    private static final int MY_PERMISSIONS_ALREADY_INIT_REQUEST_ACCESS_FINE_LOCATION = 1000;

    /**
     * Filled first thing in onCreate from the subclass, then read for the splash video name and in
     * setupDependencies.
     */
    protected TripleMSportsAppCfg mAppCfg;

    private static final String TAG = IntroActivity.class.getSimpleName();
    /**
     * Any broadcast with this action reaches clearActivityStackReceiver, which finishes this
     * activity; it is registered in onCreate and unregistered in onDestroy.
     */
    private static final String ACTION_CLEAR_ACTIVITY_STACK = "au.com.evvafen.ACTION_CLEAR_ACTIVITY_STACK";

    protected String appId = null;
    private TripleMSportsApp tripleMSportsApp;

    /**
     * Shared by every parse in update; because 'Z' is quoted it is only a literal, so the
     * formatter's own time zone must be set to UTC before parsing.
     */
    private SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);

    /**
     * Readiness flags: each is set once by its own source, and the gate needs all ten (video,
     * init, location and the seven feeds) to be true before it leaves this screen.
     */
    private boolean videoFinished = false;
    private boolean initFinished = false;
    private boolean teamsLoaded = false;
    private boolean allNewsLoaded = false;
    private boolean allMatchesLoaded = false;
    private boolean ladderLoaded = false;
    private boolean currentNextAndPastMatchesLoaded = false;
    private boolean catchUpLoaded = false;
    private boolean socialItemsLoaded = false;
    /**
     * These two prompt flags decide what the dialog click handlers do; while both are false those
     * handlers defer to the superclass.
     */
    private boolean checkForStoreBuildPrompt = false;
    private boolean checkForNewAppPrompt = false;
    private boolean locationChecked = false;

    /**
     * Closing on this broadcast lets other screens clear this activity from the back stack without
     * holding a reference to it.
     */
    BroadcastReceiver clearActivityStackReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive()");
            Log.d(TAG, "Closing Activity...");
            finish();
        }
    };

    /**
     * Several async callbacks call the gate, so this flag is set the first time it navigates and
     * blocks any later call from starting a second screen.
     */
    private boolean switched = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps any options menu from being shown on the splash screen.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Chooses among three paths: exit at once when the launch intent asks for it, jump
        // straight to MainActivity when everything is already initialised, or show the splash and
        // start the wait for all flags.
        Log.d(TAG, "onCreate()");

        // application config
        mAppCfg = getApplicationConfiguration();

        // cache singleton
        tripleMSportsApp = TripleMSportsApp.getInstance();

        // exit requested by the launching intent
        if (getIntent().getBooleanExtra("Exit", false)) {
            Log.d(TAG, "Exiting...");
            // Android requires super.onCreate even when the activity finishes at once.
            super.onCreate(savedInstanceState);
            // The exit path returns before the location listener, receiver or audio settings are
            // set up.
            finish();
            return;
        }

        // Lets the singleton's checkLocation report back through onLocationSet or onLocationError;
        // it is cleared again in onDestroy and before the login screen opens.
        tripleMSportsApp.setCheckLocationListener(this);

        // Reset for each launch; update sets it back to true only when a current match with
        // commentary is found to be live.
        tripleMSportsApp.isListeningLiveMatch = false;

        // framework 'onCreate' call
        super.onCreate(savedInstanceState);

        // Live streams use the EXO library and on-demand audio uses the native player; both are
        // chosen here, before any playback can begin.
        StreamingService.setAudioLibrary(AudioService.AudioLibrary.EXO);
        OnDemandService.setAudioLibrary(AudioService.AudioLibrary.NATIVE);

        // goToLoginSignUp reads this count when it decides whether a Google sign-in may go
        // straight to the main screen.
        tripleMSportsApp.incrementEmailSessionCount();

        IntentFilter clearActivityStackIntentFilter = new IntentFilter();
        clearActivityStackIntentFilter.addAction(ACTION_CLEAR_ACTIVITY_STACK);
        // Registered only on the paths that pass the Exit check above, so onDestroy's unregister
        // runs inside a try.
        registerReceiver(clearActivityStackReceiver, clearActivityStackIntentFilter);

        // check for 'Exit' setting
        if (tripleMSportsApp.settings != null) {
            // Clears an Exit flag left by a previous launch; without this, onResume would finish
            // this fresh instance right away.
            if (tripleMSportsApp.settings.contains("Exit") && tripleMSportsApp.settings.getBoolean("Exit")) {
                tripleMSportsApp.settings.set("Exit", false);
                tripleMSportsApp.settings.save();
            }
        }

        // Both flags stay true while the process lives, so a relaunch skips the splash and feeds
        // and goes to MainActivity through the already-initialised branch.
        if (app.frameworkInitialised && tripleMSportsApp.appInitialised) {
            startMainActivity(true);
        } else {
            try {
                // Any Exception or Error while building the view or video only marks the video as
                // finished, so the gate is never blocked by a media failure.
                setContentView(R.layout.activity_intro);
                TextView txtVersion = (TextView)findViewById(R.id.txtVersion);
                // Shows the version name with a leading "v", for example "v" plus "3.2" gives
                // "v3.2".
                txtVersion.setText("v"  + Utils.getVersionName(getApplicationContext(), this.getClass()));

                // get the splash screen video from the application config
                final String rawVideoId = mAppCfg.getSplashVideoRawResourceName();

                // get a reference to the videoView in the layout
                final VideoView videoPlayer = (VideoView) findViewById(R.id.vidBackground);
                // The video plays only when the layout has the view and the config names a raw
                // resource; otherwise the video step counts as done at once.
                if (videoPlayer != null && rawVideoId != null && !rawVideoId.isEmpty()) {

                    // background video
                    findViewById(R.id.lytVideoBackground).setVisibility(View.VISIBLE);

                    videoPlayer.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/" + rawVideoId));

                    DisplayMetrics dm = new DisplayMetrics();
                    this.getWindowManager().getDefaultDisplay().getMetrics(dm);

                    // A playback error counts as the end of the video so start-up can continue;
                    // returning false leaves VideoView to run its own default error handling.
                    videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {

                            videoFinished = true;
                            switchToNextActivityIfInitialised();

                            return false;
                        }
                    });
                    // Normal completion sets the video flag and tries the gate, which navigates
                    // only if every other flag is already true.
                    videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            videoFinished = true;
                            switchToNextActivityIfInitialised();
                        }
                    });
                    videoPlayer.start();

                } else {
                    videoFinished = true;
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
                videoFinished = true;
            } catch (Error e) {
                Log.e(TAG, "Error: " + e.getMessage());
                videoFinished = true;
            }

            // A location lookup is started only when permission is held; without it no callback
            // would arrive, so the flag is set directly.
            if (isLocationEnabled()) {
                TripleMSportsApp.getInstance().checkLocation();
            } else {
                locationChecked = true;
            }

            // Subclass hook that starts the framework; its outcome comes back through
            // onFrameworkInitialised.
            setupFramework();
        }
    }

    @Override
    public void onResume() {
        // Finishes this screen when the Exit flag is set, which happens after it has navigated
        // away, so coming back to it closes it; any exception here is ignored.
        try {
            super.onResume();

            // check for 'Exit' setting
            if (tripleMSportsApp != null && tripleMSportsApp.settings != null) {
                if (tripleMSportsApp.settings.contains("Exit") && tripleMSportsApp.settings.getBoolean("Exit")) {
                    finish();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Detaches this activity from the singleton and its long-lived feeds so they stop calling
        // back into a destroyed screen; the whole body sits in one try, so a failure part way
        // through is swallowed and the remaining steps are skipped.
        super.onDestroy();
        try {
            tripleMSportsApp.setCheckLocationListener(null);
            tripleMSportsApp.teamsFeed.deleteObserver(thisActivity);
            unregisterReceiver(clearActivityStackReceiver);
            if (tripleMSportsApp.catchUpFeed != null) {
                tripleMSportsApp.catchUpFeed.deleteObserver(this);
            }
            if (tripleMSportsApp.aimAdverts != null) {
                tripleMSportsApp.aimAdverts.deleteObserver(this);
            }
            if (tripleMSportsApp.teamsFeed != null) {
                tripleMSportsApp.teamsFeed.deleteObserver(this);
            }
            if (tripleMSportsApp.allNewsFeed != null) {
                tripleMSportsApp.allNewsFeed.deleteObserver(this);
            }
            if (tripleMSportsApp.allMatchesFeed != null) {
                tripleMSportsApp.allMatchesFeed.deleteObserver(this);
            }
            if (tripleMSportsApp.ladderFeed != null) {
                tripleMSportsApp.ladderFeed.deleteObserver(this);
            }
            if (tripleMSportsApp.currentNextAndPastMatchesFeed != null) {
                tripleMSportsApp.currentNextAndPastMatchesFeed.deleteObserver(this);
            }
            if (tripleMSportsApp.socialFeed != null) {
                tripleMSportsApp.socialFeed.deleteObserver(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // With the store-build prompt, accepting cleans the app up and closes this screen; with
        // the new-app prompt, it first opens the store page for the package named in the config.
        if (checkForStoreBuildPrompt) {
            app.clean();
            finish();
        } else if (checkForNewAppPrompt) {

            String packageName = app.config.getValue("app", "downloadNewAppPackage");

            // Amazon devices get the Amazon store web link for the package, and a toast shows if
            // no app can open it.
            if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
                Uri marketUri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(thisActivity, "Couldn't launch the Amazon App Store", Toast.LENGTH_LONG).show();
                }
            } else { // go to GooglePlay store

                // Other devices try the market scheme first; if no store app handles it, the same
                // package page opens as a Play web URL instead.
                Uri marketUri = Uri.parse("market://details?id=" + packageName);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);

                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
            // After the store is launched the app is cleaned up and this screen closes either way.
            app.clean();
            finish();
        } else {
            super.onDialogPositiveClick(dialog);
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // Declining the new-app prompt also cleans up and closes; any other dialog is handed to
        // the superclass's positive-click handler.
        if (checkForNewAppPrompt) {
            app.clean();
            finish();
        } else {
            super.onDialogPositiveClick(dialog);
        }
    }

    /**
     * Called first in onCreate, before the layout exists, to supply the config used for the video,
     * brand resources and push settings.
     */
    protected abstract TripleMSportsAppCfg getApplicationConfiguration();

    /**
     * Called at the end of the splash path in onCreate; the default does nothing.
     */
    protected void setupFramework() {
        // implemented by subclasses
    }

    /**
     * With initialised false (from onAppInitialised) it does the full setup and sets initFinished;
     * with true it opens MainActivity directly. Nothing happens at all when app or its station
     * list is null, so initFinished then stays false.
     */
    protected void startMainActivity(boolean initialised) {
        Log.d(TAG, "startMainActivity(" + initialised + ")");

        // check for stations
        if (app != null && app.stations != null) {

            // set station list
            tripleMSportsApp.setStationListForChangeStationScreen();

            if (!initialised) {

                // init stuff that requires the framework to have been initialised
                initApi();
                // initApi must run first, because every feed takes its URL from ApiManager.
                startFeeds();

                // Styles are built from the full station list before any screen uses them.
                StyleManager.getInstance().initStyles(app.stations.getStations());

                // quick check for a default station index
                if (tripleMSportsApp.settings.contains("DefaultStationIdx")) {
                    // A saved station index, when present, becomes the starting choice before the
                    // id match below.
                    app.currentStation = app.stations.getStation(tripleMSportsApp.settings.getInt("DefaultStationIdx"));
                }

                // use the station matching the app id as the current one
                for (Station s : app.stations.getStations()) {
                    // A station whose id matches the app id (case ignored) always wins; otherwise
                    // the first station fills an empty choice. Trace: stations A and B, app id
                    // "b", no saved index: A is taken while the choice is empty, then B replaces
                    // it on the id match.
                    String id = s.getValue("id");
                    if (id.equalsIgnoreCase(app.appId) || app.currentStation == null) {
                        app.currentStation = s;
                    }
                }
                // After the loop the choice is non-null whenever the list has at least one
                // station.
                Log.d(TAG, "app.currentStation: " + app.currentStation.getValue("name"));

                // Remote controls are set once a current station exists; the gate sets them again
                // just before it navigates.
                TripleMSportsApp.getInstance().setStreamingRemoteControl();
                TripleMSportsApp.getInstance().setOnDemandRemoteControl();

                // set any dependencies
                setupDependencies();

                // now we should be good to move onto the next activity
                initFinished = true;
                // Feeds started above are usually still loading, so this call normally returns
                // without navigating and the last feed update completes the switch.
                switchToNextActivityIfInitialised();

            } else {

                Log.d(TAG, "alreadyInitialised");

                // The already-initialised path keeps the launch extras and uses REORDER_TO_FRONT,
                // so an existing MainActivity is brought forward instead of a new one being made.
                Intent nextIntent = new Intent(this, MainActivity.class);

                if (getIntent().getExtras() != null) {
                    nextIntent.putExtras(getIntent().getExtras());
                }

                nextIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                startActivityOnUiThread(nextIntent);

                if (tripleMSportsApp != null && tripleMSportsApp.settings != null) {
                    // Sets Exit so this intro screen finishes when it is next resumed.
                    tripleMSportsApp.settings.set("Exit", true);
                    tripleMSportsApp.settings.save();
                }
            }
        }
    }

    @Override
    public void onFrameworkInitialised(MainApplication.InitStatus status, Object data) {
        // Only STATUS_INITIALISED continues start-up: it passes this activity to initApp as the
        // listener whose onAppInitialised resumes the chain. Every other status shows a dialog or
        // starts an update download, so the gate's init flag is never set on those paths.
        switch (status) {
            case STATUS_INITIALISED:
                tripleMSportsApp = TripleMSportsApp.getInstance();
                tripleMSportsApp.initApp(this);
                break;
            case STATUS_OTA_UPDATE_AVAILABLE:
                downloadUpdatedApk((JSONObject) data);
                break;
            case STATUS_NO_NETWORK:
                showNetworkErrorDialog();
                break;
            case STATUS_FORCE_UPDATE:
                showForceUpdateDialog();
                break;
            case STATUS_DISABLED:
                showDisabledDialog();
                break;
            case STATUS_TIMEOUT:
                showTimeoutDialog();
                break;
        }
    }

    @Override
    public void onAppInitialised() {
        // The app singleton is ready, so run the full first-time setup.
        startMainActivity(false);
    }

    /**
     * Copies brand resources and the majors-and-minors score setting from the config into the
     * singleton, then applies the config's push notification values.
     */
    private void setupDependencies() {
        TripleMSportsApp tripleMSportsApp = TripleMSportsApp.getInstance();

        tripleMSportsApp.setBrandResourceProvider(mAppCfg.getBrandResourceProvider());
        tripleMSportsApp.setShowMajorsAndMinors(mAppCfg.getShowMajorsAndMinorScores());
        mAppCfg.setPushNotificationValues();
    }

    /**
     * The single exit from the splash screen. It returns quietly until all ten flags hold, then
     * takes the first route that applies: a launch extra "category" goes to MainActivity with
     * extras; an "AlarmStart" setting goes to MainActivity; incomplete onboarding goes to an
     * onboarding screen; otherwise it goes to login or the splash ad.
     */
    private void switchToNextActivityIfInitialised() {
        Log.d(TAG, "switchToNextActivityIfInitialised()");

        Bundle extras = getIntent().getExtras();

        if (!switched) {

            Log.d(TAG, "!switched: " + !switched);

            if (videoFinished && initFinished && locationChecked &&
                    teamsLoaded && allNewsLoaded && allMatchesLoaded
                    && ladderLoaded && currentNextAndPastMatchesLoaded && catchUpLoaded
                    && socialItemsLoaded) {
                Intent nextIntent;
                if (tripleMSportsApp == null) {
                    tripleMSportsApp = TripleMSportsApp.getInstance();
                }

                tripleMSportsApp.setStreamingRemoteControl();
                tripleMSportsApp.setOnDemandRemoteControl();

                // Marks the app initialised so a later onCreate, with the framework also
                // initialised, takes the direct path to MainActivity.
                tripleMSportsApp.appInitialised = true;

                // The category must be present and non-null; all extras are passed on so
                // MainActivity can act on them.
                if (extras != null && extras.containsKey("category") && extras.getString("category") != null) {
                    switched = true;
                    nextIntent = new Intent(app, MainActivity.class);
                    nextIntent.putExtras(extras);
                    startActivity(nextIntent);
                } else if (tripleMSportsApp != null && tripleMSportsApp.settings != null && tripleMSportsApp.settings.contains("AlarmStart")) {
                    switched = true;
                    nextIntent = new Intent(app, MainActivity.class);
                    startActivity(nextIntent);
                } else if (tripleMSportsApp != null && tripleMSportsApp.settings != null && !tripleMSportsApp.settings.getBoolean("OnboardingComplete")) {
                    // on-boarding
                    switched = true;

                    // With location permission the location step is skipped and onboarding starts
                    // at station choice.
                    if (isLocationEnabled()) {

                        nextIntent = new Intent(thisActivity, OnboardingStationActivity.class);

                    } else {
                        nextIntent = new Intent(thisActivity, OnboardingLocationActivity.class);
                    }

                    startActivity(nextIntent);
                } else {
                    switched = true;
                    goToLoginSignUp();
                }

                // flag the intro activity to exit
                if (tripleMSportsApp != null && tripleMSportsApp.settings != null) {
                    tripleMSportsApp.settings.set("Exit", true);
                    tripleMSportsApp.settings.save();
                }
            }
        }
    }

    /**
     * Copies the configured base URL, teams and catch-up URLs and the endpoint paths into
     * ApiManager; the base URL comes from the prod key, and catch-up is read from the urls group,
     * not endpoints.
     */
    private void initApi() {
        Log.d(TAG, "initApi()");
        // pass the configured urls to the api manager
        ApiManager.setBaseUrl(tripleMSportsApp.config.getValue("urls", "apiBaseUrlProd"));
        ApiManager.setAllTeamsUrl(tripleMSportsApp.config.getValue("urls", "teamsUrl"));
        ApiManager.setAllNewsEndpoint(tripleMSportsApp.config.getValue("endpoints", "allNews"));
        ApiManager.setTeamNewsEndpoint(tripleMSportsApp.config.getValue("endpoints", "teamNews"));
        ApiManager.setAllMatchesEndpoint(tripleMSportsApp.config.getValue("endpoints", "allMatches"));
        ApiManager.setTeamMatchesEndpoint(tripleMSportsApp.config.getValue("endpoints", "teamMatches"));
        ApiManager.setLadderEndpoint(tripleMSportsApp.config.getValue("endpoints", "ladder"));
        ApiManager.setFullMatchEndpoint(tripleMSportsApp.config.getValue("endpoints", "fullMatch"));
        ApiManager.setFixtureByTeamEndpoint(tripleMSportsApp.config.getValue("endpoints", "fixtureByTeam"));
        ApiManager.setCurrentNextAndPastMatchesEndpoint(tripleMSportsApp.config.getValue("endpoints", "currentNextAndPastMatches"));
        ApiManager.setCatchUpEndpoint(tripleMSportsApp.config.getValue("urls", "catchUpUrl"));
    }

    /**
     * Starts every feed the gate waits on, each with its own observer, plus an optional advert
     * feed that the gate does not wait on.
     */
    private void startFeeds() {
        Log.d(TAG, "startFeeds()");

        // The advert feed is created only once, and it is stopped before its URL is replaced so
        // the restart uses the new URL.
        if (tripleMSportsApp.config.hasValue("ads", "aimAdvertsUrl")) {
            if (tripleMSportsApp.aimAdverts == null) {
                tripleMSportsApp.aimAdverts = new AimAdvertFeed();
            }
            tripleMSportsApp.aimAdverts.stopFeed();
            final String aimUrl = tripleMSportsApp.config.getValue("ads", "aimAdvertsUrl");
            String withCountry = aimUrl;
            if (aimUrl.contains("#COUNTRY_CODE#")) {
                // Placeholder swap: with a device locale of en_AU, #COUNTRY_CODE# becomes "AU".
                withCountry = aimUrl.replace("#COUNTRY_CODE#", Locale.getDefault().getCountry());
            }
            String withAdUnitId = withCountry;
            if (withCountry.contains("#AD_UNIT_IDS#")) {
                // #AD_UNIT_IDS# becomes the splash ad unit id, a comma, then the preroll ad unit
                // id, so one request covers both units.
                withAdUnitId = withCountry.replace("#AD_UNIT_IDS#",  tripleMSportsApp.getSplashAdUnitId() + "," + tripleMSportsApp.getPrerollAdUnitId());
            }
            tripleMSportsApp.aimAdverts.setUrl(withAdUnitId);
            tripleMSportsApp.aimAdverts.addObserver(this);
            tripleMSportsApp.aimAdverts.startFeed();
        }

        // Teams
        tripleMSportsApp.teamsFeed.setCache(this, true);
        // Teams, news, all matches and ladder share the same settings: cache on, update interval
        // -1, and one allowed load error.
        tripleMSportsApp.teamsFeed.setUpdateInterval(-1);
        tripleMSportsApp.teamsFeed.setUrl(ApiManager.getAllTeamsUrl());
        tripleMSportsApp.teamsFeed.setMaxLoadErrors(1);
        tripleMSportsApp.teamsFeed.addObserver(thisActivity);
        tripleMSportsApp.teamsFeed.startFeed();

        // All News
        tripleMSportsApp.allNewsFeed.setCache(this, true);
        tripleMSportsApp.allNewsFeed.setMaxLoadErrors(1);
        tripleMSportsApp.allNewsFeed.setUpdateInterval(-1);
        tripleMSportsApp.allNewsFeed.setUrl(ApiManager.getAllNewsUrl());
        tripleMSportsApp.allNewsFeed.addObserver(this);
        tripleMSportsApp.allNewsFeed.startFeed();

        // All Matches
        tripleMSportsApp.allMatchesFeed.setUrl(ApiManager.getAllMatchesUrl());
        tripleMSportsApp.allMatchesFeed.setCache(this, true);
        tripleMSportsApp.allMatchesFeed.setMaxLoadErrors(1);
        tripleMSportsApp.allMatchesFeed.setUpdateInterval(-1);
        tripleMSportsApp.allMatchesFeed.addObserver(this);
        tripleMSportsApp.allMatchesFeed.startFeed();

        // Ladder
        tripleMSportsApp.ladderFeed.setUrl(ApiManager.getLadderUrl());
        tripleMSportsApp.ladderFeed.setCache(this, true);
        tripleMSportsApp.ladderFeed.setMaxLoadErrors(1);
        tripleMSportsApp.ladderFeed.setUpdateInterval(-1);
        tripleMSportsApp.ladderFeed.addObserver(this);
        tripleMSportsApp.ladderFeed.startFeed();

        // Current, next and past matches
        Log.d("IMD", "CurrentNextAndPastMatchesEndpointUrl: " + ApiManager.getCurrentNextAndPastMatchesEndpointUrl());
        tripleMSportsApp.currentNextAndPastMatchesFeed.setUrl(ApiManager.getCurrentNextAndPastMatchesEndpointUrl());
        tripleMSportsApp.currentNextAndPastMatchesFeed.setCache(this, true);
        tripleMSportsApp.currentNextAndPastMatchesFeed.setMaxLoadErrors(1);
        // Unlike the others, this feed is given an update interval of 30 rather than -1.
        tripleMSportsApp.currentNextAndPastMatchesFeed.setUpdateInterval(30);
        tripleMSportsApp.currentNextAndPastMatchesFeed.addObserver(this);
        tripleMSportsApp.currentNextAndPastMatchesFeed.startFeed();

        // Catch Ups
        tripleMSportsApp.catchUpFeed.setCache(this, true);
        tripleMSportsApp.catchUpFeed.setUrl(ApiManager.getCatchUpEndpointEndpointUrl());
        // Catch-up and social allow three load errors instead of one.
        tripleMSportsApp.catchUpFeed.setMaxLoadErrors(3);
        tripleMSportsApp.catchUpFeed.setUpdateInterval(-1);
        tripleMSportsApp.catchUpFeed.addObserver(this);
        tripleMSportsApp.catchUpFeed.startFeed();

        // Social
        if (tripleMSportsApp.config.hasValue("urls", "latestSocialUrl") && !tripleMSportsApp.config.getValue("urls", "latestSocialUrl").isEmpty()) {
            // Social loads only when the configured URL has a #TEAM_ID# placeholder and the
            // current team id is above zero; for team 12 the placeholder becomes "12". Every other
            // case marks social as loaded at once so the gate does not wait for it.
            if (tripleMSportsApp.config.getValue("urls", "latestSocialUrl").contains("#TEAM_ID#") && tripleMSportsApp.getCurrentTeamId() > 0) {
                String url = tripleMSportsApp.config.getValue("urls", "latestSocialUrl");
                if (url != null) {
                    String urlWithTeamId = url.replace("#TEAM_ID#", String.valueOf(tripleMSportsApp.getCurrentTeamId()));
                    tripleMSportsApp.socialFeed.setCache(this, true);
                    tripleMSportsApp.socialFeed.setUrl(urlWithTeamId);
                    tripleMSportsApp.socialFeed.setMaxLoadErrors(3);
                    tripleMSportsApp.socialFeed.setUpdateInterval(-1);
                    tripleMSportsApp.socialFeed.addObserver(this);
                    tripleMSportsApp.socialFeed.startFeed();
                } else {
                    socialItemsLoaded = true;
                }
            } else {
                socialItemsLoaded = true;
            }
        } else {
            socialItemsLoaded = true;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        try {
            if (o == tripleMSportsApp.teamsFeed) {
                Log.d(TAG, "observable == tripleMSportsApp.teamsFeed");
                tripleMSportsApp.teamsFeed.deleteObserver(thisActivity);
                teamsLoaded = true;
                // Team logos and station images are queued as soon as the teams arrive.
                loadImages();
                switchToNextActivityIfInitialised();
            } else if (o == tripleMSportsApp.allNewsFeed) {
                Log.d(TAG, "observable == tripleMSportsApp.allNewsFeed");
                // News items are updated before the flag is set, so later screens see processed
                // items.
                tripleMSportsApp.allNewsFeed.updateItems();
                tripleMSportsApp.allNewsFeed.deleteObserver(thisActivity);
                allNewsLoaded = true;
                switchToNextActivityIfInitialised();
            } else if (o == tripleMSportsApp.allMatchesFeed) {
                Log.d(TAG, "observable == tripleMSportsApp.allMatchesFeed");
                tripleMSportsApp.allMatchesFeed.deleteObserver(thisActivity);
                allMatchesLoaded = true;
                switchToNextActivityIfInitialised();
            } else if (o == tripleMSportsApp.ladderFeed) {
                Log.d(TAG, "observable == tripleMSportsApp.ladderFeed");
                tripleMSportsApp.ladderFeed.deleteObserver(thisActivity);
                ladderLoaded = true;
                switchToNextActivityIfInitialised();
            } else if (o == tripleMSportsApp.currentNextAndPastMatchesFeed) {
                Log.d(TAG, "observable == tripleMSportsApp.ladderFeed");
                tripleMSportsApp.currentNextAndPastMatchesFeed.deleteObserver(thisActivity);
                // Besides setting its flag, this branch looks for a live match with commentary and
                // records its station on the singleton.
                currentNextAndPastMatchesLoaded = true;
                // Update currentLiveMatchStation
                if (tripleMSportsApp.currentNextAndPastMatchesFeed.getMatches() != null
                        && tripleMSportsApp.currentNextAndPastMatchesFeed.getMatches().currentMatches != null
                        && !tripleMSportsApp.currentNextAndPastMatchesFeed.getMatches().currentMatches.isEmpty()) {

                    for (MatchItem item : tripleMSportsApp.currentNextAndPastMatchesFeed.getMatches().currentMatches) {
                        try {

                        // Default lead time of 30 minutes unless the misc setting gives another; a
                        // non-numeric value throws inside the per-item try, so only that match is
                        // skipped.
                        int mins = 30;
                        if (tripleMSportsApp.config.hasValue("misc", "periodToLiveCallInMins")) {
                            mins = Integer.valueOf(tripleMSportsApp.config.getValue("misc", "periodToLiveCallInMins"));
                        }

                        // Set on every pass because the formatter is shared and the quoted 'Z'
                        // carries no zone of its own.
                        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date desiredStartDate = inputFormat.parse(item.whenStartedUtc);
                        Date desiredEndDate = inputFormat.parse(item.whenFinishedUtc);

                        if (desiredStartDate != null && desiredEndDate != null) {

                            // Set the startCalendar to the match start time minus the configured minutes
                            Calendar startCalendar = GregorianCalendar.getInstance();
                            startCalendar.setTime(desiredStartDate);
                            // The window opens early: for a 15:00 UTC start with mins 30, a
                            // current time of 14:45 counts as live, but 14:20 does not, and live
                            // time ends at the finish time.
                            startCalendar.add(Calendar.MINUTE, -mins);

                            Calendar endCalendar = GregorianCalendar.getInstance();
                            endCalendar.setTime(desiredEndDate);

                            Calendar currentCalendar = GregorianCalendar.getInstance();
                            currentCalendar.setTimeInMillis(System.currentTimeMillis());

                            // Is commentary available for this match
                            if (item.isCommentaryAvailable
                                    && item.streamItems != null
                                    && !item.streamItems.isEmpty()
                                    && currentCalendar.getTime().after(startCalendar.getTime())
                                    && currentCalendar.getTime().before(endCalendar.getTime())
                                    && item.streamItems.get(0) != null
                                    && item.streamItems.get(0).key != null
                                    && tripleMSportsApp.getStationById(item.streamItems.get(0).key) != null) {

                                // Set the current live match station
                                tripleMSportsApp.currentLiveMatchStation = tripleMSportsApp.getStationById(item.streamItems.get(0).key);
                                // The first match that qualifies wins; break stops the scan so a
                                // later match cannot replace it.
                                tripleMSportsApp.isListeningLiveMatch = true;
                                break;

                            }

                        }
                        } catch (Exception e) {
                            // A parse failure or bad data affects only this match; the loop moves
                            // on to the next.
                            Log.e(TAG, "Exception: " + e.getMessage());
                        }

                    }

                }
                switchToNextActivityIfInitialised();
            } else if (o == tripleMSportsApp.catchUpFeed) {
                // For catch-up and social the flag is set and the gate tried before the observer
                // is removed.
                catchUpLoaded = true;
                switchToNextActivityIfInitialised();
                tripleMSportsApp.catchUpFeed.deleteObserver(this);
            } else if (o == tripleMSportsApp.socialFeed) {
                socialItemsLoaded = true;
                switchToNextActivityIfInitialised();
                tripleMSportsApp.socialFeed.deleteObserver(this);
            } else if (o == tripleMSportsApp.aimAdverts) {
                // Advert data is only logged here; displaySplashAd reads the feed later.
                com.renvolia.framework.utils.Log.d("observable == tripleMSportsApp.aimAdverts");
            }
        } catch (Exception e) {
        }
    }

    private boolean isLocationEnabled() {
        // Below Android M permissions are granted at install, so those versions always count as
        // enabled.
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    protected void displayToast(final String message) {
        // Posts to the UI thread so callers can show the toast from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(IntroActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onLocationSet() {
        // Ignored while finishing or once the location step is done, so repeated callbacks cannot
        // re-run the gate for this step.
        if (!isFinishing()) {
            if (!locationChecked) {
                locationChecked = true;
                switchToNextActivityIfInitialised();
            }
        }
    }

    @Override
    public void onLocationError() {
        if (!isFinishing()) {
            if (!locationChecked) {
                // On error the user is told once by toast, and start-up still continues as though
                // the location step had finished.
                displayToast(getString(R.string.settings_streaming_locate_permission_error));
                locationChecked = true;
                switchToNextActivityIfInitialised();
            }
        }
    }

    private void loadImages() {
        try {
            Log.d(TAG, "loadImages()");

            // Queues the logo and tab logo of every team; any exception ends the remaining
            // downloads without affecting start-up.
            for (TeamItem teamItem : tripleMSportsApp.teamsFeed.getAllTeams()) {
                tripleMSportsApp.imageDownloadManager.startDownload(teamItem.getLogoUrl(), false);
                tripleMSportsApp.imageDownloadManager.startDownload(teamItem.getLogoTabUrl(), false);
            }

            for (Station station : app.stations.getStations()) {
                String url = station.getValue("stationSelectImageUrl");
                // Only station images whose URL begins with "http" are downloaded.
                if (url != null && url.startsWith("http")) {
                    tripleMSportsApp.imageDownloadManager.startDownload(url, false);
                }
            }

        } catch (Exception e) {
        }
    }

    private void startActivityOnUiThread(final Intent intent) {
        Log.d(TAG, "startActivityOnUiThread(" + intent.toString() + ")");
        // Logs the intent, then starts it by calling startActivity.
        startActivity(intent);
    }

    private void goToLoginSignUp() {
        Log.d(TAG, "goToLoginSignUp()");

        // A user counts as signed in only when the auth object, current user and a non-empty
        // provider list all exist.
        boolean loggedIn = false;

        if (tripleMSportsApp.mAuth != null
                && tripleMSportsApp.mAuth.getCurrentUser() != null
                && tripleMSportsApp.mAuth.getCurrentUser().getProviderData() != null
                && !tripleMSportsApp.mAuth.getCurrentUser().getProviderData().isEmpty()) {
            loggedIn = true;
        }

        if (loggedIn) {

            // check if we are allowed to move forward with this log in depending on how it was done.
            // if the log in was done via FB or (registered) Google we allow otherwise it has to be email.
            boolean canMoveForward = false;
            for (UserInfo profile : tripleMSportsApp.mAuth.getCurrentUser().getProviderData()) {

                // get identifier for log in type
                String providerId = profile.getProviderId();

                // Any Facebook provider passes; a Google provider passes only while the email
                // session count is zero; any other provider needs a verified email. Example: one
                // Google provider, count 3, unverified email gives false, so the login screen
                // follows.
                if (providerId.contains("facebook") || (providerId.contains("google") && tripleMSportsApp.getEmailSessionCount() == 0)) {

                    canMoveForward = true;
                    break;
                } else {
                    // if the log in was done via email we check for email verification.
                    if (tripleMSportsApp.mAuth.getCurrentUser().isEmailVerified()) {

                        canMoveForward = true;
                        break;
                    }
                }
            }

            // The result only picks the screen shown after any splash ad: main when true, login
            // when false.
            displaySplashAd(canMoveForward);
        } else {
            displaySplashAd(false);
        }

        if (tripleMSportsApp != null && tripleMSportsApp.settings != null) {
            // Sets Exit so this screen closes on its next resume.
            tripleMSportsApp.settings.set("Exit", true);
            tripleMSportsApp.settings.save();
        }
    }

    private void showMainActivity() {
        Log.d(TAG, "showMainActivity()");
        Intent intent = new Intent(thisActivity, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        // Keeps the launch extras and reuses an existing MainActivity through REORDER_TO_FRONT.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityOnUiThread(intent);
    }

    private void showLoginActivity() {
        Log.d(TAG, "showLoginActivity()");
        // With no connection the login screen is skipped and the main screen opens instead.
        if (ConnectivityUtils.isConnected(this)) {
            final Intent intent = new Intent(thisActivity, LoginSignUpActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }

            // The analytics category is APP_START only when first_run exists and is false; a
            // missing key or true means ONBOARDING.
            if (tripleMSportsApp.settings.contains("first_run") && !tripleMSportsApp.settings.getBoolean("first_run")) {
                tripleMSportsApp.settings.set("analytics_category_for_login", Category.APP_START.toString());
            } else {
                tripleMSportsApp.settings.set("analytics_category_for_login", Category.ONBOARDING.toString());
            }
            // Resets the flags the login flow reads, so it starts as a plain launch.
            tripleMSportsApp.settings.set("comingFromSettings", false);
            tripleMSportsApp.settings.set("comingFromInApp", false);
            tripleMSportsApp.settings.set("comingFromDownload", false);
            tripleMSportsApp.settings.set("showSubscriptionLabel", false);
            tripleMSportsApp.settings.save();

            // Detaches from location callbacks before leaving, since the login screen takes over.
            tripleMSportsApp.setCheckLocationListener(null);

            startActivityOnUiThread(intent);
        } else {
            showMainActivity();
        }
    }

    protected boolean displaySplashAd(boolean goToMainActivity) {
        Log.d("ADS", "displaySplashAdAndThenHome()");
        // A splash ad is considered only when the advert feed exists and neither live nor
        // on-demand audio is playing; otherwise it routes straight on and returns false.
        if (tripleMSportsApp != null
                && tripleMSportsApp.aimAdverts != null
                && !app.isPlaying()
                && !app.isOnDemandPlaying()) {
            Log.d("ADS", "app != null && tripleMSportsApp.aimAdverts != null && !app.isPlaying() && !app.isOnDemandPlaying()");

            // get the splash screen ad from the first matching ad unit
            AimAdvert splashAd = null;
            if (tripleMSportsApp.aimAdverts.getAdUnits() != null && !tripleMSportsApp.aimAdverts.getAdUnits().isEmpty()) {
                for (AimAdvertAdUnit adUnit : tripleMSportsApp.aimAdverts.getAdUnits()) {
                    // The unit must match the splash ad unit id and have type "splashscreen".
                    if (adUnit.getId() != null && !adUnit.getId().isEmpty() && tripleMSportsApp.getSplashAdUnitId().equals(adUnit.getId())) {
                        if (adUnit.getType() != null && !adUnit.getType().isEmpty() && "splashscreen".equals(adUnit.getType())) {
                            if (adUnit.getAdverts() != null && !adUnit.getAdverts().isEmpty()) {
                                for (AimAdvert ad : adUnit.getAdverts()) {
                                    // The first advert that passes isValid is used.
                                    if (ad.isValid(tripleMSportsApp.settings, true)) {
                                        splashAd = ad;
                                        break;
                                    }
                                }
                                // The search stops at the first matching unit that has adverts,
                                // even if none of them was valid.
                                break;
                            }
                        }
                    }
                }
            }

            if (splashAd != null) {
                Intent intent = new Intent(app, AdvertActivity.class);
                try {
                    intent.putExtra("goToMain", goToMainActivity);
                    intent.putExtra("ad", splashAd);
                    // AdvertActivity gets the ad and the goToMain choice; this method returns true
                    // even if starting it threw.
                    startActivityForResult(intent, 1235);
                } catch (Exception e) {
                    Log.d("ADS", "Exception: " + e.getMessage());
                    e.printStackTrace();
                }
                return true;
            } else {
                // When no ad qualifies, it routes the same way as the no-feed case below.
                if (goToMainActivity) {
                    startActivity(new Intent(thisActivity, MainActivity.class));
                } else {
                    showLoginActivity();
                }
            }
        } else {
            if (goToMainActivity) {
                startActivity(new Intent(thisActivity, MainActivity.class));
            } else {
                showLoginActivity();
            }
        }

        return false;
    }
}
