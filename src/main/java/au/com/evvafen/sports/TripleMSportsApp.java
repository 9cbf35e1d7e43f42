/*
 * Holds app-wide state for the sports audio app: shared data feeds, the station picker lists, the
 * current and default station, the chosen team, the last location fix and the signed-in user
 * model. onCreate sets up the alarm scheduler, Krux, the image manager and an initial station
 * list, while Firebase, typefaces and remote config wait for initApp, which runs only when given a
 * listener. A live stream starts in two steps: startStreaming restarts the advert feed and
 * observes it, and update() settles the pre-roll before calling the superclass start. Location
 * comes from binding LocationService, and each fix is geocoded into city and state, which are
 * later written to Firebase user records and Krux page views. Playback events are deduplicated
 * into start, pause and stop activity records.
 */
package au.com.evvafen.sports;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import au.com.evvafen.sports.controller.activity.PlayerExpandedActivity;
import au.com.evvafen.sports.controller.analytics.AnalyticsManager;
import au.com.evvafen.sports.controller.listener.CheckLocationListener;
import au.com.evvafen.sports.controller.service.LocationService;
import au.com.evvafen.sports.fbauth.database.FirebaseDatabaseManager;
import au.com.evvafen.sports.fbauth.model.User;
import au.com.evvafen.sports.fbauth.model.UserActivities;
import au.com.evvafen.sports.model.CatchUpFeed;
import au.com.evvafen.sports.model.CurrentNextAndPastMatchesFeed;
import au.com.evvafen.sports.model.LadderFeed;
import au.com.evvafen.sports.model.MatchesFeed;
import au.com.evvafen.sports.model.NewsFeed;
import au.com.evvafen.sports.model.PodcastItem;
import au.com.evvafen.sports.model.SocialFeed;
import au.com.evvafen.sports.model.StationWrapper;
import au.com.evvafen.sports.model.TeamsFeed;
import au.com.evvafen.sports.utils.AudioModeMonitor;
import au.com.evvafen.sports.utils.BrandResourceProvider;
import au.com.evvafen.sports.utils.ImageDownloadManager;
import au.com.evvafen.sports.utils.Utils;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.krux.androidsdk.aggregator.KruxEventAggregator;
import com.krux.androidsdk.aggregator.KruxSegments;
import com.nielsen.app.sdk.AppSdk;
import com.nielsen.app.sdk.IAppNotifier;
import com.renvolia.framework.chromecast.AimChromecast;
import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.model.Station;
import com.renvolia.framework.model.okhttp3.AimAdvertFeed;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.OnDemandItem;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.utils.AlarmScheduler;
import com.renvolia.framework.view.TypefaceManager;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the framework MainApplication and uses many of its inherited fields (config, settings,
 * stations, currentStation, streamingServiceBinder, aimAdverts, analytics, monitor, theApp, app).
 * It implements Observer so the advert feed can call update() once a pre-roll lookup or download
 * finishes.
 */
@SuppressWarnings("ALL")
public class TripleMSportsApp extends MainApplication implements Observer {
    private static final String TAG = TripleMSportsApp.class.getSimpleName();
    public int tooltip_rate=0;
    private BrandResourceProvider mBrandResourceProvider;
    private boolean mShowMajorsAndMinors;
    private boolean mUseUatApi = true;
    public static final String SERVER_UAT = "uat";
    public static final String SERVER_PRODUCTION = "production";
    public static final String SERVER_STAGING = "staging";
    /**
     * Key in the default shared preferences whose value is one of the three server constants
     * above. getApiBaseUrl reads it on every call.
     */
    public static String SERVER_USED = "server_used";
    /**
     * Reassigned on every getApiBaseUrl call and not read anywhere else in this class.
     */
    private SharedPreferences prefs;
    /**
     * Most recent fix delivered by locationListener, and null until the first one arrives. When it
     * is non-null, setStationListForChangeStationScreen sorts stations by distance and adds the
     * Nearest and Nearby groups.
     */
    public Location currentLocation;
    /**
     * Maps a group label to its stations. Insertion order matters: "Nearest" and "Nearby" go in
     * first when a location is known, then one entry per state in the order the states are first
     * met. The capital-first sort loop walks the keys by index and relies on this order.
     */
    public LinkedHashMap<String, ArrayList<Station>> changeStationList = new LinkedHashMap<String, ArrayList<Station>>();
    /**
     * Kept in memory only, unlike the default station index, which setDefaultStationIndex persists
     * in settings.
     */
    public int currentStationIdx = 0;
    public String facebookAppId = null;
    public String facebookSecret = null;
    public String twitterKey = null;
    public String twitterSecret = null;
    public TeamsFeed teamsFeed = new TeamsFeed();
    public NewsFeed allNewsFeed = new NewsFeed();
    public MatchesFeed allMatchesFeed = new MatchesFeed();
    public CurrentNextAndPastMatchesFeed currentNextAndPastMatchesFeed = new CurrentNextAndPastMatchesFeed();
    public LadderFeed ladderFeed = new LadderFeed();
    public CatchUpFeed catchUpFeed = new CatchUpFeed();
    public SocialFeed socialFeed = new SocialFeed();
    /**
     * After the list overload of playPodcast runs, holds the items queued after the chosen one.
     * The catch-up id overload sets it to null.
     */
    public ArrayList<PodcastItem> catchupItems;
    public int currentPodcastIdx = 0;
    public boolean comingFromCatchUp = false;
    /**
     * Set when the service connects and cleared on disconnect or after a successful unbind. It
     * stops startLocation binding twice and stops clean unbinding when nothing is bound.
     */
    private boolean locationServiceIsBound;
    private LocationService locationService;
    private CheckLocationListener checkLocationListener;
    public PodcastItem currentPodcastItem;
    /**
     * In-memory copy of the persisted "app_session_count". It stays 0 until
     * incrementEmailSessionCount finds an email login.
     */
    private int emailSessionCount = 0;
    public ImageDownloadManager imageDownloadManager;
    /**
     * Locality and admin area from the last geocoded fix. Both are null until a lookup succeeds,
     * and manageAnonymousUser and sendKruxPageView skip them while null.
     */
    public String currentCity;
    public String currentState;

    /**
     * Last page name sent to Krux, so the same page is not tracked twice in a row.
     */
    public String previousPageName = null;
    public FirebaseRemoteConfig firebaseRemoteConfig;
    public FirebaseAuth mAuth;
    private User user;
    public FirebaseAnalytics firebaseAnalytics;
    public int currentCatchUpId;
    public AppSdk nielsenAnalytics;
    /**
     * When true, initStream writes its station into currentLiveMatchStation and leaves
     * currentStation alone. Notifications and activity records then report the live-match station.
     */
    public boolean isListeningLiveMatch = false;
    public Station currentLiveMatchStation = null;
    /**
     * Counters that only ever grow, one call per lifecycle callback. Visibility is judged from
     * their difference, so every resume must be matched by a pause call.
     */
    public static int activityResumed = 0;
    public static int activityPaused = 0;
    public AlarmScheduler alarmScheduler;

    public boolean appInitialised;

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns the app's own User model set through setUser, which is separate from FirebaseAuth's
     * current user. manageUserActivities and sendKruxPageView read Facebook id, uid, email,
     * gender, locale and age range from it.
     */
    public User getSignedInUser() {
        return user;
    }

    public static void activityResumed() {
        activityResumed++;
    }


    public static void activityPaused() {
        activityPaused++;
    }

    /**
     * The app counts as visible while resumes outnumber pauses. For example, 3 resumes and 2
     * pauses give true, and a third pause makes it false.
     */
    public static boolean isActivityVisible() {
        return activityResumed > activityPaused;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before onCreate, so that classes in
        // secondary dex files can load once the rest of the application starts up.
        MultiDex.install(this);
    }

    public static TripleMSportsApp getInstance() {
        // Casts the framework's static instance. This works only if this class is the one the
        // manifest declares as the application.
        return (TripleMSportsApp) theApp;
    }

    public BrandResourceProvider getBrandResourceProvider() {
        return mBrandResourceProvider;
    }

    public void setBrandResourceProvider(BrandResourceProvider brandResourceProvider) {
        mBrandResourceProvider = brandResourceProvider;
    }

    /**
     * Looks up the server choice on every call, so a changed preference applies to the next
     * request. A missing or unknown value falls back to the production URL. For example, a stored
     * "staging" returns config "urls"/"apiBaseUrlStaging", and "foo" returns "apiBaseUrlProd".
     */
    public String getApiBaseUrl() {
        prefs = PreferenceManager.getDefaultSharedPreferences(TripleMSportsApp.this);
        String server_used = prefs.getString(SERVER_USED, SERVER_PRODUCTION);
        if (SERVER_PRODUCTION.equals(server_used)) {
            return config.getValue("urls", "apiBaseUrlProd");
        } else if (SERVER_UAT.equals(server_used)) {
            return config.getValue("urls", "apiBaseUrlUat");
        } else if (SERVER_STAGING.equals(server_used)) {
            return config.getValue("urls", "apiBaseUrlStaging");
        } else {
            return config.getValue("urls", "apiBaseUrlProd");
        }
    }

    public boolean getShowMajorsAndMinors() {
        return mShowMajorsAndMinors;
    }

    public void setShowMajorsAndMinors(boolean showMajorsAndMinors) {
        mShowMajorsAndMinors = showMajorsAndMinors;
    }

    public boolean hasDefaultStation() {
        // The presence of this key in the framework settings store is what counts as a chosen
        // default station; the stored value itself is not checked.
        return settings.contains("DefaultStationIdx");
    }

    public void setDefaultStationIndex(int stationIdx) {
        Log.d("IMD", "setDefaultStationIndex(" + stationIdx + ")");
        // Each persisted setter in this class calls set and then save, so the value is written out
        // straight away rather than left pending.
        settings.set("DefaultStationIdx", stationIdx);
        settings.save();
    }

    public void setCurrentStationIndex(int stationIdx) {
        Log.d("IMD", "setCurrentStationIndex(" + stationIdx + ")");
        this.currentStationIdx = stationIdx;
    }

    /**
     * Returns 0 when nothing is stored, so the first station acts as the default.
     */
    public int getDefaultStationIndex() {
        if (hasDefaultStation()) {
            return settings.getInt("DefaultStationIdx");
        } else {
            return 0;
        }
    }

    public int getCurrentStationIndex() {
        return this.currentStationIdx;
    }

    public boolean hasCurrentTeamId() {
        return settings.contains("CurrentTeam");
    }

    public void setCurrentTeamId(int teamId) {
        settings.set("CurrentTeam", teamId);
        settings.save();
    }

    public void setCurrentTeamShortName(String teamShortName) {
        settings.set("CurrentTeamShortName", teamShortName);
        settings.save();
    }

    /**
     * Returns -1 as the "no team chosen" value when the "CurrentTeam" key is absent.
     */
    public int getCurrentTeamId() {
        if (hasCurrentTeamId()) {
            return settings.getInt("CurrentTeam");
        } else {
            return -1;
        }
    }

    /**
     * Gated on the "CurrentTeam" key rather than on its own key. The short name is therefore
     * returned only once a team id has been stored, and null before that.
     */
    public String getCurrentTeamShortName() {
        if (hasCurrentTeamId()) {
            return settings.getString("CurrentTeamShortName");
        } else {
            return null;
        }
    }

    /**
     * Resolves the team's push topic from teamsFeed using the stored team id. It returns null when
     * no team is stored or when the feed has no team with that id, for example before the feed has
     * loaded. registerTopics and unRegisterTopics skip all team topics on null.
     */
    public String getCurrentTeamTopic() {
        if (hasCurrentTeamId() && teamsFeed != null && teamsFeed.getTeam(getCurrentTeamId()) != null) {
            return teamsFeed.getTeam(getCurrentTeamId()).topic;
        } else {
            return null;
        }
    }

    /**
     * Pairs the in-memory current index with its station. It returns null when stations has no
     * station at that index.
     */
    public StationWrapper getStationWrapperForCurrentStation() {
        Station station = stations.getStation(this.currentStationIdx);
        if (station != null) {
            return new StationWrapper(this.currentStationIdx, station);
        } else {
            return null;
        }
    }

    @Override
    public void onCreate() {
        // Runs once per process. At this point currentLocation is still null, so
        // setStationListForChangeStationScreen groups stations by state only, with no Nearest or
        // Nearby entries.
        super.onCreate();
        alarmScheduler = new AlarmScheduler(this);
        initKrux();
        imageDownloadManager = new ImageDownloadManager(this);
        // The first IntroActivity create counts an email session (incrementEmailSessionCount) before initApp runs.
        mAuth = FirebaseAuth.getInstance();
        changeStationList.clear();
        setStationListForChangeStationScreen();
        // Gives Glide a dedicated view-tag id for its requests, leaving each view's plain setTag
        // free for adapters. It has to be set before the first Glide load into a view.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    /**
     * Held only for the duration of initApp and cleared after its callback fires.
     */
    private AppInitialisedListener appInitialisedListener;

    /**
     * Does the initial app setup and notifies the given listener when it is done.
     */
    public void initApp(AppInitialisedListener listener) {
        // The listener is stored and then checked. A null listener returns straight away, so none
        // of the Firebase, typeface or remote-config setup below runs.
        this.appInitialisedListener = listener;

        if (this.appInitialisedListener == null) return;

        com.renvolia.framework.utils.Log.e("init()");

        // Assign a new instance on auth and initialise the firebase
        mAuth = FirebaseAuth.getInstance();
        FirebaseApp.initializeApp(this);

        firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
        TypefaceManager.addTypeface(getApplicationContext(), "Muli-Regular.ttf");
        TypefaceManager.addTypeface(getApplicationContext(), "Muli-Black.ttf");
        TypefaceManager.addTypeface(getApplicationContext(), "Muli-Bold.ttf");
        TypefaceManager.addTypeface(getApplicationContext(), "Muli-ExtraBold.ttf");
        TypefaceManager.addTypeface(getApplicationContext(), "Muli-SemiBold.ttf");

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        //noinspection ConstantConditions
        boolean shouldSetDeveloperMode = config.hasValue("remote", "isDeveloperModeEnabled") ? Boolean.valueOf(config.getValue("remote", "isDeveloperModeEnabled")) : false;

        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings
                .Builder()
                .setDeveloperModeEnabled(shouldSetDeveloperMode) // set developer mode for development and calibration
                .build();

        firebaseRemoteConfig.setConfigSettings(firebaseRemoteConfigSettings);
        // The XML defaults answer remote-config reads until fetched values are activated.
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // The callback runs synchronously on the caller's thread once setup is done. The field is
        // then cleared, so a later initApp needs a new listener.
        this.appInitialisedListener.onAppInitialised();
        this.appInitialisedListener = null;
    }


    private void initKrux() {
        // The config id comes from a string resource, and the segments callback only logs the id
        // it receives.
        KruxEventAggregator.initialize(this, getKruxConfigId(), new KruxSegments() {
            @Override
            public void getSegments(String id) {
                com.renvolia.framework.utils.Log.i(id);
            }
        }, false);
    }

    public String getKruxConfigId() {
        return getResources().getString(R.string.krux_config_id);
    }

    /**
     * Does nothing until the streaming service binder exists, so it must be called after the
     * service is bound.
     */
    public void setStreamingRemoteControl() {
        Log.d("RemoteControl", "setRemoteControl ()");
        if (streamingServiceBinder != null) {
            streamingServiceBinder.initRemoteControl(streamingIntentReceiverClass);
        }
    }

    @Override
    public void updateStreamingRemoteControl(Bitmap bitmap) {
        Log.d("RemoteControl", "updateRemoteControl ()");
        if (streamingServiceBinder != null) {
            streamingServiceBinder.updateRemoteControl(bitmap, false);
        }
    }

    public void setOnDemandRemoteControl() {
        Log.d("RemoteControl", "setOnDemandRemoteControl ()");
        // On-demand remote control also needs the receiver class to be set, unlike the streaming
        // variant.
        if (onDemandServiceBinder != null && onDemandIntentReceiverClass != null) {
            onDemandServiceBinder.initRemoteControl(onDemandIntentReceiverClass);
        }
    }

    @Override
    public void updateOnDemandRemoteControl(Bitmap bitmap) {
        Log.d("RemoteControl", "updateOnDemandRemoteControl ()");
        if (onDemandServiceBinder != null) {
            onDemandServiceBinder.updateRemoteControl(bitmap);
        }
    }

    @Override
    public void clean() {
        // The superclass cleans up first, then both players are stopped, then the location service
        // is unbound. unbindService throws IllegalArgumentException for a connection that is not
        // registered; that is caught, and the bound flag is cleared only when the unbind succeeds.
        super.clean();
        stopOnDemand();
        stopStreaming();

        try {
            if (locationServiceIsBound) {
                unbindService(locationServiceConnection);
                locationServiceIsBound = false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void startStreaming() {
        Log.d("ADS", "startStreaming()");
        if (aimAdverts == null) {
            aimAdverts = new AimAdvertFeed();
        }

        // Observable.addObserver ignores an observer that is already registered, so repeated calls
        // do not cause duplicate update() callbacks.
        aimAdverts.addObserver(this);
        // Stopping before starting means a second call restarts a feed that is already running
        // instead of stacking requests.
        aimAdverts.stopFeed();
        aimAdverts.startFeed();
    }

    @Override
    public void stopStreaming() {
        Log.d("ADS", "stopStreaming()");
        super.stopStreaming();
        if (aimAdverts != null) {
            aimAdverts.deleteObserver(this);
        }
    }

    /**
     * Builds "sca_", then "afl_" when the app name contains "Footy" or "nrl_" otherwise, then the
     * current station's id and "_splash". For example, station id "abc" in an app named with
     * "Footy" gives "sca_afl_abc_splash". currentStation must be non-null.
     */
    public String getSplashAdUnitId() {
        StringBuilder adUnitId = new StringBuilder();
        adUnitId.append("sca_");
        if (getString(R.string.app_name).contains("Footy")) {
            adUnitId.append("afl_");
        } else {
            adUnitId.append("nrl_");
        }
        adUnitId.append(currentStation.getValue("id"));
        adUnitId.append("_splash");
        Log.d("ADS", "AdUnitId: " + adUnitId.toString());
        return adUnitId.toString();
    }

    /**
     * Same pattern as the splash id with a "_preroll" suffix. update() uses it to pick an advert,
     * and initPreRoll uses it to report that an advert appeared.
     */
    public String getPrerollAdUnitId() {
        StringBuilder adUnitId = new StringBuilder();
        adUnitId.append("sca_");
        if (getString(R.string.app_name).contains("Footy")) {
            adUnitId.append("afl_");
        } else {
            adUnitId.append("nrl_");
        }
        adUnitId.append(currentStation.getValue("id"));
        adUnitId.append("_preroll");
        Log.d("ADS", "AdUnitId: " + adUnitId.toString());
        return adUnitId.toString();
    }

    /**
     * Passing null clears the pre-roll and sends no advert analytics. A non-null file becomes the
     * pre-roll and is reported under the pre-roll unit id.
     */
    public void initPreRoll(String audioFile) {
        Log.d("ADS", "initPreRoll ()");
        setPreRollUrl(audioFile);

        if (audioFile != null) {
            analytics.sendAnalyticsAdvertAppear(getPrerollAdUnitId());
        }
    }

    @Override
    public void initStream(Station station, boolean autoPlay, boolean shoutcastEnabled) {
        Log.d("IMD", "initStream ()");

        if (isListeningLiveMatch) {
            if (station != null) {
                currentLiveMatchStation = station;
                AnalyticsManager.getInstance().setStationName(currentLiveMatchStation.getValue("id"));
                Log.d("IMD", "currentLiveMatchStation: " + currentLiveMatchStation.getValue("name"));
                // Each quality falls back through the other URLs. High prefers
                // highQualitystreamUrl, then streamUrl, then lowQualitystreamUrl; low tries them
                // in the reverse order. A station with only streamUrl gets it for both, and one
                // with only a low URL plays it as both.
                String hqStreamUrl = currentLiveMatchStation.getValue("highQualitystreamUrl");
                if (hqStreamUrl == null) {
                    hqStreamUrl = currentLiveMatchStation.getValue("streamUrl");
                    if (hqStreamUrl == null) {
                        hqStreamUrl = currentLiveMatchStation.getValue("lowQualitystreamUrl");
                    }
                }
                String lqStreamUrl = currentLiveMatchStation.getValue("lowQualitystreamUrl");
                if (lqStreamUrl == null) {
                    lqStreamUrl = currentLiveMatchStation.getValue("streamUrl");
                    if (lqStreamUrl == null) {
                        lqStreamUrl = currentLiveMatchStation.getValue("highQualitystreamUrl");
                    }
                }
                Log.d("IMD", "hqStreamUrl: " + hqStreamUrl);
                Log.d("IMD", "lqStreamUrl: " + lqStreamUrl);
                // Without a bound streaming service the station is still recorded, but no stream
                // is selected and the monitor is not started.
                if (streamingServiceBinder != null) {
                    // The playback notification goes through AimChromecast while it reports
                    // connected, and through the streaming service otherwise.
                    if (AimChromecast.getInstance().isConnected()) {
                        AimChromecast.getInstance().initNotification(introActivityClass, appName, null, useNewNotificationBehaviour);
                    } else {
                        streamingServiceBinder.initNotification(introActivityClass, appName, null, useNewNotificationBehaviour);
                    }
                    // The station description is used as the subtitle, falling back to its name
                    // when the station has no "description" value.
                    streamingServiceBinder.setSelectedStream(hqStreamUrl, lqStreamUrl, currentLiveMatchStation.getValue("name"), currentLiveMatchStation.hasValue("description") ? currentLiveMatchStation.getValue("description") : currentLiveMatchStation.getValue("name"), autoPlay);
                    streamingServiceBinder.parseShoutcastMetaData = shoutcastEnabled;
                    monitor.startMonitor();
                    analytics.setStationName(currentLiveMatchStation.getValue("id"));
                }
            }
        } else {
            currentStation = station;
            if (currentStation != null) {
                AnalyticsManager.getInstance().setStationName(currentStation.getValue("id"));
                Log.d("IMD", "currentStation: " + currentStation.getValue("name"));
                // Mirrors the live-match branch: high quality tries highQualitystreamUrl,
                // streamUrl, then lowQualitystreamUrl, and low quality tries them in reverse.
                String hqStreamUrl = currentStation.getValue("highQualitystreamUrl");
                if (hqStreamUrl == null) {
                    hqStreamUrl = currentStation.getValue("streamUrl");
                    if (hqStreamUrl == null) {
                        hqStreamUrl = currentStation.getValue("lowQualitystreamUrl");
                    }
                }
                String lqStreamUrl = currentStation.getValue("lowQualitystreamUrl");
                if (lqStreamUrl == null) {
                    lqStreamUrl = currentStation.getValue("streamUrl");
                    if (lqStreamUrl == null) {
                        lqStreamUrl = currentStation.getValue("highQualitystreamUrl");
                    }
                }
                Log.d("IMD", "hqStreamUrl: " + hqStreamUrl);
                Log.d("IMD", "lqStreamUrl: " + lqStreamUrl);
                // As in the live-match branch, nothing is selected or monitored until the
                // streaming service is bound.
                if (streamingServiceBinder != null) {
                    if (AimChromecast.getInstance().isConnected()) {
                        AimChromecast.getInstance().initNotification(introActivityClass, appName, null, useNewNotificationBehaviour);
                    } else {
                        streamingServiceBinder.initNotification(introActivityClass, appName, null, useNewNotificationBehaviour);
                    }
                    streamingServiceBinder.setSelectedStream(hqStreamUrl, lqStreamUrl, currentStation.getValue("name"), currentStation.hasValue("description") ? currentStation.getValue("description") : currentStation.getValue("name"), autoPlay);
                    streamingServiceBinder.parseShoutcastMetaData = shoutcastEnabled;
                    monitor.startMonitor();
                    analytics.setStationName(currentStation.getValue("id"));
                }
            }
        }
    }

    @Override
    public void update(Observable observable, Object param) {
        Log.d("ADS", "update()");
        if (observable == aimAdverts) {
            Log.d("ADS", "AIM Adverts updated");
            if (param != null && param.getClass() == JSONArray.class) {
                try {
                    Log.d("ADS", "Getting ads for " + getPrerollAdUnitId());
                    // Returns null when the loaded list has no advert for this unit id. That case
                    // falls through to starting the stream without a pre-roll.
                    JSONObject advert = aimAdverts.getRandomAdvertById(getPrerollAdUnitId());
                    if (advert != null) {
                        String securedUrl = advert.getString("audioUrl");
                        aimAdverts.requestAudio(securedUrl);
                    } else {
                        Log.d("ADS", "No pre-roll ad for station " + currentStation.getValue("id"));
                        initPreRoll(null);
                        Log.d("ADS", "app.startStreaming();");
                        // Calls the superclass on purpose. This class's startStreaming would
                        // restart the advert feed, bringing another update() and another restart.
                        super.startStreaming();
                    }
                } catch (JSONException ignored) {
                    // an advert without audio: the stream starts alone
                    initPreRoll(null);
                    super.startStreaming();
                }
            } else if (param != null && param.getClass() == String.class) {
                // The String carries the downloaded audio's local location, which becomes the
                // pre-roll played before the stream.
                String localUrl = (String) param;
                Log.d("ADS", "AIM Adverts audio loaded (" + localUrl + ")");
                initPreRoll(localUrl);
                Log.d("ADS", "app.startStreaming();");
                super.startStreaming();
            } else {
                Log.e("ADS", "AIM Adverts audio failed to load");
                initPreRoll(null);
                Log.d("ADS", "app.startStreaming();");
                super.startStreaming();
            }
        }
    }

    /**
     * Returns a new, empty array; no push settings are read.
     */
    public JSONArray prepareFlagsFromPushSettings() {
        JSONArray topics = new JSONArray();
        return topics;
    }

    /**
     * Topic names are the topic_sport string, the team topic and a suffix joined by dashes. For
     * example, topic_sport "s" and team topic "t" with "my_team_news" on give "s-t-news". Team
     * topics need a non-empty team topic. Both livestream topics are skipped when the app name
     * contains "Footy". "my_team_scores" subscribes to two topics.
     */
    public void registerTopics() {

        Log.d(TAG, "registerTopics()");

        String currentTeamTopic = getCurrentTeamTopic();

        if (currentTeamTopic != null && !currentTeamTopic.isEmpty()) {
            if (!getString(R.string.app_name).contains("Footy")) {
                if (settings.getBoolean("live_streams")) {
                    FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport) + "-%s-livestreams", currentTeamTopic));
                }
            }
            if (settings.getBoolean("my_team_news")) {
                FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport) + "-%s-news", currentTeamTopic));
            }
            if (settings.getBoolean("my_team_about_to_play")) {
                FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport) + "-%s-gamestarting", currentTeamTopic));
            }
            if (settings.getBoolean("my_team_scores")) {
                FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport) + "-%s-halftimeupdate", currentTeamTopic));
                FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport) + "-%s-fulltimeupdate", currentTeamTopic));
            }
            if (settings.getBoolean("my_team_live_updates")) {
                FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport) + "-%s-livescoreupdate", currentTeamTopic));
            }
        }

        if (!getString(R.string.app_name).contains("Footy")) {
            if (settings.getBoolean("all_live_streams")) {
                FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic_sport) + "-livestreams");
            }
        }

        // The league-wide full-time topic does not depend on a chosen team and is subscribed
        // whenever its setting is on.
        if (settings.getBoolean("games_full_score")) {
            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic_sport) + "-fulltimeupdate");
        }
    }

    /**
     * Mirrors registerTopics, but only for the current team topic and the settings as they are
     * now. To drop an old subscription it must run before the team or a toggle changes; after the
     * change it works on the new team or the new settings.
     */
    public void unRegisterTopics() {

        Log.d(TAG, "unRegisterTopics()");

        String currentTeamTopic = getCurrentTeamTopic();

        if (currentTeamTopic != null && !currentTeamTopic.isEmpty()) {
            if (!getString(R.string.app_name).contains("Footy")) {
                if (settings.getBoolean("live_streams")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport) + "-%s-livestreams", currentTeamTopic));
                }
            }
            if (settings.getBoolean("my_team_news")) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport) + "-%s-news", currentTeamTopic));
            }
            if (settings.getBoolean("my_team_about_to_play")) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport) + "-%s-gamestarting", currentTeamTopic));
            }
            if (settings.getBoolean("my_team_scores")) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport) + "-%s-halftimeupdate", currentTeamTopic));
                FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport) + "-%s-fulltimeupdate", currentTeamTopic));
            }
            if (settings.getBoolean("my_team_live_updates")) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport) + "-%s-livescoreupdate", currentTeamTopic));
            }
        }

        if (!getString(R.string.app_name).contains("Footy")) {
            if (settings.getBoolean("all_live_streams")) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic_sport) + "-livestreams");
            }
        }

        if (settings.getBoolean("games_full_score")) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic_sport) + "-fulltimeupdate");
        }
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    public String getFacebookSecret() {
        return facebookSecret;
    }

    public void setFacebookSecret(String facebookSecret) {
        this.facebookSecret = facebookSecret;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public void setTwitterKey(String twitterKey) {
        this.twitterKey = twitterKey;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public void setTwitterSecret(String twitterSecret) {
        this.twitterSecret = twitterSecret;
    }

    /**
     * Geocodes the fix into city and state, asking for at most one English result. This is a
     * blocking call on whatever thread delivers the fix. A null result list leaves both fields
     * unchanged and still returns true. An empty list throws at get(0); the exception is caught,
     * false is returned and the previous values stay. Geocoder I/O errors are handled the same
     * way.
     */
    private boolean setCityAndState(Location location) {
        boolean setCityAndState = false;
        if (location == null) return setCityAndState;
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(app, Locale.ENGLISH);
        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1); // Here 1 represent max location result to returned, by documents it recommended 1 to 5
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                currentCity = returnedAddress.getLocality();
                currentState = returnedAddress.getAdminArea();
            }
            setCityAndState = true;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return setCityAndState;
    }

    public void setCheckLocationListener(CheckLocationListener checkLocationListener) {
        this.checkLocationListener = checkLocationListener;
    }

    /**
     * An alias for startLocation. The result arrives later through the CheckLocationListener set
     * beforehand.
     */
    public void checkLocation() {
        com.renvolia.framework.utils.Log.d("checkLocation ()");
        startLocation();
    }

    // Stop & Start location

    public void startLocation() {
        // Binding needs Google Play services and completes asynchronously. When the service is
        // already bound nothing happens, and the listener hears about the next fix from tracking
        // that is already running.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            if (!locationServiceIsBound) {
                Intent mIntent = new Intent(this, LocationService.class);
                bindService(mIntent, locationServiceConnection, Context.BIND_AUTO_CREATE);
            }
        } else if (checkLocationListener != null) {
            // No fused location without Play services: the waiting screen goes on without a fix.
            checkLocationListener.onLocationError();
        }
    }

    /**
     * Receives fixes from LocationService once the connection attaches it. The check listener is
     * told about the fix before geocoding, so waiting screens are not held up by the lookup. The
     * station picker lists are not rebuilt here.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            currentLocation = location;
            if (checkLocationListener != null) {
                if (currentLocation != null) {
                    checkLocationListener.onLocationSet();
                } else {
                    checkLocationListener.onLocationError();
                }
            }
            setCityAndState(location);
        }

    };
    /**
     * The cast to the service's own binder type relies on LocationService running in this process.
     * On connect, the flag is set, the listener attached and tracking started. A disconnect clears
     * the flag so the next startLocation binds again.
     */
    private ServiceConnection locationServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationService.SMLocationServiceBinder binder = (LocationService.SMLocationServiceBinder) service;
            locationService = binder.getService();
            locationServiceIsBound = true;
            locationService.setLocationListener(locationListener);
            locationService.startTracking();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationServiceIsBound = false;
        }
    };

    /**
     * Does nothing when stations is null, leaving the previous map in place; otherwise it clears
     * and rebuilds it. It sorts the list returned by stations.getStations() in place. When a
     * location is known, every station needs numeric "lat" and "lon" values, because the
     * comparator parses them with Double.valueOf on every comparison.
     */
    public void setStationListForChangeStationScreen() {

        if (stations != null) {
            changeStationList.clear();
            ArrayList<Station> playerStationList = stations.getStations();
            if (currentLocation != null) {

                // Takes a copy of the coordinates into its own Location, so the comparator
                // measures against one fixed point even if currentLocation is replaced mid-sort.
                final Location myCurrentLoc = new Location("My Current");
                myCurrentLoc.setLongitude(currentLocation.getLongitude());
                myCurrentLoc.setLatitude(currentLocation.getLatitude());

                Collections.sort(playerStationList, new Comparator<Station>() {
                    @Override
                    public int compare(Station lhs, Station rhs) {
                        Location location0 = new Location("Location 1");
                        location0.setLatitude(Double.valueOf(lhs.getValue("lat")));
                        location0.setLongitude(Double.valueOf(lhs.getValue("lon")));
                        Location location1 = new Location("Location 2");
                        location1.setLatitude(Double.valueOf(rhs.getValue("lat")));
                        location1.setLongitude(Double.valueOf(rhs.getValue("lon")));
                        // Orders stations by straight-line distance from the fix, nearest first,
                        // with distanceTo giving metres as a float.
                        return Float.valueOf(location0.distanceTo(myCurrentLoc)).compareTo(location1.distanceTo(myCurrentLoc));
                    }
                });

                ArrayList<Station> temp1 = new ArrayList<Station>();
                ArrayList<Station> temp2 = new ArrayList<Station>();

                // "Nearest" holds only the closest station and "Nearby" holds the six closest, or
                // all of them when there are fewer (the picker draws Nearest's first station).
                if (!playerStationList.isEmpty()) {
                    // Worked through: with 10 stations Nearest is [s0] and Nearby is [s0..s5];
                    // with 3 stations, Nearby is [s0, s1, s2]; with none, both are empty lists.
                    for (int i = 0; i < 6 && i < playerStationList.size(); i++) {
                        if (i == 0) {
                            temp2.add(playerStationList.get(i));
                        }
                        temp1.add(playerStationList.get(i));
                    }
                }

                changeStationList.put("Nearest", temp2);

                changeStationList.put("Nearby", temp1);

                // State groups are added in the order states are first met in the distance-sorted
                // list, so the nearest station's state comes right after Nearby. A station repeats
                // across Nearest, Nearby and its state group.
                for (int j = 0; j < playerStationList.size(); j++) {
                    if (!changeStationList.containsKey(playerStationList.get(j).getValue("state"))) {
                        changeStationList.put(playerStationList.get(j).getValue("state"), new ArrayList<Station>());
                    }
                    changeStationList.get(playerStationList.get(j).getValue("state")).add(playerStationList.get(j));
                }

                // Every list after "Nearest" puts capital-city stations first
                for (int k = 1; k < changeStationList.size(); k++) {
                    // Starting at k = 1 skips "Nearest". Collections.sort is stable, so within the
                    // capital and non-capital sets the distance order holds. For example, Nearby
                    // [A non-capital 1 km, B capital 5 km] becomes [B, A].
                    Object[] keys = changeStationList.keySet().toArray();
                    Collections.sort(changeStationList.get(keys[k]), new Comparator<Station>() {
                        @Override
                        public int compare(Station lhs, Station rhs) {
                            // Comparing rhs against lhs sorts true before false. A station with no
                            // "capitalCity" value, or one that is not "true", counts as
                            // non-capital.
                            return Boolean.valueOf(rhs.hasValue("capitalCity") && Boolean.parseBoolean(rhs.getValue("capitalCity"))).compareTo(lhs.hasValue("capitalCity") && Boolean.parseBoolean(lhs.getValue("capitalCity")));
                        }
                    });
                }

            } else {

                // Without a location there are no Nearest or Nearby groups. The whole list is
                // sorted capital-first, and the state groups keep that order and are created in
                // order of first appearance after the sort.
                Collections.sort(playerStationList, new Comparator<Station>() {
                    @Override
                    public int compare(Station lhs, Station rhs) {
                        return Boolean.valueOf(rhs.hasValue("capitalCity") && Boolean.parseBoolean(rhs.getValue("capitalCity"))).compareTo(lhs.hasValue("capitalCity") && Boolean.parseBoolean(lhs.getValue("capitalCity")));
                    }
                });

                for (int j = 0; j < playerStationList.size(); j++) {
                    if (!changeStationList.containsKey(playerStationList.get(j).getValue("state"))) {
                        changeStationList.put(playerStationList.get(j).getValue("state"), new ArrayList<Station>());
                    }
                    changeStationList.get(playerStationList.get(j).getValue("state")).add(playerStationList.get(j));
                }
            }
        }
    }

    /**
     * Initializes Nielsen analytics.
     */
    public void initNielsen() {
        Log.d(TAG, "initNielsen()");
        JSONObject nielsenJsonData;

        // Nielsen starts only when config says "nielsenAnalyticsEnabled" is "true", ignoring case.
        // Otherwise the method returns without touching nielsenAnalytics.
        if (config != null && config.hasValue("analytics", "nielsenAnalyticsEnabled") && config.getValue("analytics", "nielsenAnalyticsEnabled").equalsIgnoreCase("true")) {
            try {
                // The SDK config takes its app id, app name and sfcode from the "analytics" config
                // section.
                nielsenJsonData = new JSONObject()
                        .put("appid", config.getValue("analytics", "nielsenAnalyticsAppId"))
                        .put("appname", config.getValue("analytics", "nielsenAnalyticsAppName"))
                        .put("sfcode", config.getValue("analytics", "nielsenAnalyticsSFCode"));

                // Debug mode adds nol_devDebug "D" only when the config value is "true", ignoring
                // case.
                if (config.hasValue("analytics", "nielsenAnalyticsDebugMode") && config.getValue("analytics", "nielsenAnalyticsDebugMode").equalsIgnoreCase("true")) {
                    nielsenJsonData.put("nol_devDebug", "D");
                }

                Log.d(TAG, "nielsenConfig: " + nielsenJsonData.toString(2));

                nielsenAnalytics = new AppSdk(this, nielsenJsonData, nielsenAppNotifier);
            } catch (JSONException je) {
                Log.e(TAG, "Couldn\u2019t prepare JSONObject for appSdkConfig", je);
            }
        }
    }

    /**
     * Stops Nielsen analytics.
     */
    public void stopNielsen() {
        Log.d(TAG, "stopNielsen()");
        // Clearing the reference after stopping makes repeated calls do nothing.
        if (nielsenAnalytics != null) {
            nielsenAnalytics.stop();
            nielsenAnalytics = null;
        }
    }

    /**
     * Only logs SDK events; no event changes app state.
     */
    IAppNotifier nielsenAppNotifier = new IAppNotifier() {
        @Override
        public void onAppSdkEvent(long time, int eventCode, String info) {
            Log.d(TAG, "onAppSdkEvent(" + time + ", " + eventCode + ", " + info + ")");
        }
    };

    @Override
    public void audioEventReceived(AudioEvent event) {
        if (event.type == AudioEvent.AudioType.LIVE) {
            switch (event.state) {
                case PLAYING:
                    // The notification shows the live-match station while one is playing;
                    // otherwise currentStation, which must be non-null here.
                    if (isListeningLiveMatch && currentLiveMatchStation != null) {
                        updateStreamingNotification(R.drawable.status, currentLiveMatchStation.getValue("stationSelectImageUrl"), currentLiveMatchStation.getValue("name"), currentLiveMatchStation.getValue("description"));
                    } else {
                        updateStreamingNotification(R.drawable.status, currentStation.getValue("stationSelectImageUrl"), currentStation.getValue("name"), currentStation.getValue("description"));
                    }
                    // Start Audio Mode Monitor for Android 6+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        AudioModeMonitor.getInstance(this.getApplicationContext()).start();
                    }

                    if (previousStreamingAction == null || !previousStreamingAction.equals("Play")) {
                        previousCatchUpAction = null;
                        previousStreamingAction = "Play";
                        manageUserActivities(true, "streamStart", 0, null);
                    }

                    break;
                case STOPPED:
                    // Stop Audio Mode Monitor for Android 6+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        AudioModeMonitor.getInstance(this.getApplicationContext()).stop();
                    }
                    if (previousStreamingAction == null || !previousStreamingAction.equals("Stop")) {
                        previousCatchUpAction = null;
                        previousStreamingAction = "Stop";
                        manageUserActivities(true, "streamStop", 0, null);
                    }
                    break;
                default:
                    break;
            }
        } else if (event.type == AudioEvent.AudioType.ON_DEMAND) {
            switch (event.state) {
                case PLAYING:
                    // Start Audio Mode Monitor for Android 6+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        AudioModeMonitor.getInstance(this.getApplicationContext()).start();
                    }
                    // The previous action is updated even when no record is written because the
                    // podcast item or its title is missing, so a later Play with an item set is
                    // still treated as a repeat.
                    if (previousCatchUpAction == null || !previousCatchUpAction.equals("Play")) {
                        previousStreamingAction = null;
                        previousCatchUpAction = "Play";
                        if (currentPodcastItem != null && currentPodcastItem.title != null) {
                            manageUserActivities(false, "catchUpStart", currentPodcastItem.id, currentPodcastItem.title);
                        }
                    }
                    break;
                // A pause leaves the audio mode monitor running, unlike a stop.
                case PAUSED:
                    if (previousCatchUpAction == null || !previousCatchUpAction.equals("Pause")) {
                        previousStreamingAction = null;
                        previousCatchUpAction = "Pause";
                        if (currentPodcastItem != null && currentPodcastItem.title != null)
                            manageUserActivities(false, "catchUpPause", currentPodcastItem.id, currentPodcastItem.title);
                    }
                    break;
                case STOPPED:
                    // Stop Audio Mode Monitor for Android 6+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        AudioModeMonitor.getInstance(this.getApplicationContext()).stop();
                    }
                    // A stop goes through stopCatchUpUserActivities, which also needs a current
                    // podcast item with a title before it writes anything.
                    if (previousCatchUpAction == null || !previousCatchUpAction.equals("Stop")) {
                        previousStreamingAction = null;
                        previousCatchUpAction = "Stop";
                        stopCatchUpUserActivities();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each field holds "Play", "Pause", "Stop" or null. audioEventReceived compares against them
     * to skip repeated states.
     */
    private String previousCatchUpAction = null;
    private String previousStreamingAction = null;

    /**
     * Writes a catchUpStop record for the current podcast with no deduplication of its own, so
     * callers outside audioEventReceived can record repeat stops.
     */
    public void stopCatchUpUserActivities() {

        // CATCHUP STOP
        if (currentPodcastItem != null && currentPodcastItem.title != null)
            manageUserActivities(false, "catchUpStop", currentPodcastItem.id, currentPodcastItem.title);
    }

    /**
     * Stops any live or on-demand playback, then queues every item the catch-up feed holds for
     * catchUpId and starts at podcastIndex. An unknown id queues nothing but still passes the
     * index. currentCatchUpId is not updated here. BUFFERING is set before the player reports its
     * own state, and FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application
     * context.
     */
    public void playPodcast(PodcastItem item, int podcastIndex, int catchUpId) {
        if (isPlaying()) {
            stopStreaming();
        }

        if (isOnDemandPlaying()) {
            stopOnDemand();
        }
        // This overload keeps no follow-on list, unlike the list overload.
        catchupItems = null;

        currentPodcastItem = item;
        currentPodcastIdx = podcastIndex;

        ArrayList<OnDemandItem> podcastItems = new ArrayList<OnDemandItem>();

        if (catchUpFeed.getCatchUpItemsById(catchUpId) != null) {
            for (PodcastItem podItem : catchUpFeed.getCatchUpItemsById(catchUpId)) {
                podcastItems.add(podItem.toOnDemandItem());
            }
        }

        initOnDemand(podcastItems, this.currentPodcastIdx, false);
        updateOnDemandNotification(R.drawable.status, item.imageUrl);
        startOnDemand();

        setState(StreamingApplication.PlayerState.BUFFERING);

        Intent intent = new Intent(this, PlayerExpandedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The queue is every item in the given list, minus a trailing entry flagged showAll.
     * catchupItems then keeps only the items after podcastIndex. For example, [a, b, c, d,
     * showAll] with index 1 queues a to d and leaves catchupItems as [c, d]. The index must fit
     * the trimmed list, or get(i) throws. A null list queues nothing and leaves catchupItems as it
     * was.
     */
    public void playPodcast(PodcastItem item, int podcastIndex,  ArrayList<PodcastItem> podcastItemArrayList) {
        if (isPlaying()) {
            stopStreaming();
        }
        if (isOnDemandPlaying()) {
            stopOnDemand();
        }

        ArrayList<OnDemandItem> podcastItems = new ArrayList<OnDemandItem>();

        currentPodcastItem = item;

        if (podcastItemArrayList != null) {
            catchupItems = new ArrayList<PodcastItem>();
            catchupItems.addAll(podcastItemArrayList);
            // Only the last entry is checked for showAll. Removing it before building the queue
            // keeps it from playing and stops the index from counting it.
            if (!catchupItems.isEmpty() && catchupItems.get(catchupItems.size() - 1) != null && catchupItems.get(catchupItems.size() - 1).showAll) {
                catchupItems.remove(catchupItems.size() - 1);
            }

            for (PodcastItem podItem : catchupItems) {
                podcastItems.add(podItem.toOnDemandItem());
            }

            if (!catchupItems.isEmpty()) {
                ArrayList<PodcastItem> currentCatchupItems = new ArrayList<PodcastItem>();
                // Collects the chosen item and everything before it, so removeAll leaves only the
                // items still to come.
                for (int i = 0; i <= podcastIndex; i++) {
                    currentCatchupItems.add(catchupItems.get(i));
                }
                catchupItems.removeAll(currentCatchupItems);
            }
        }
        currentPodcastIdx = podcastIndex;
        initOnDemand(podcastItems, this.currentPodcastIdx, false);
        updateOnDemandNotification(R.drawable.status, item.imageUrl);
        startOnDemand();

        setState(StreamingApplication.PlayerState.BUFFERING);

        Intent intent = new Intent(this, PlayerExpandedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns the first station whose "id" matches, ignoring case, or null when there are no
     * stations or no match. Every station is expected to have an "id" value, since
     * equalsIgnoreCase is called on it.
     */
    public Station getStationById(String stationId) {
        if (stations != null && stations.getStations() != null && !stations.getStations().isEmpty()) {
            ArrayList<Station> stationsArray = stations.getStations();
            for (int i = 0; i < stationsArray.size(); i++) {
                Station station = stationsArray.get(i);
                if (station.getValue("id").equalsIgnoreCase(stationId)) {
                    return station;
                }
            }
        }
        return null;
    }

    /**
     * These shared formatters use the device's default locale and time zone, except utcFormat,
     * which manageUserActivities switches to UTC on every call before using it.
     */
    protected final SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
    protected final SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    protected final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    protected final SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
    protected final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");

    /**
     * Builds an anonymous User and writes it through FirebaseDatabaseManager. Station and team go
     * into the AFL or NRL field depending on whether the app name contains "Footy". The device id
     * is always set.
     */
    public void manageAnonymousUser() {
        // Initialise the user object and assign properties
        User user = new User();

        if (currentStation != null) {
            if (getApplicationContext().getString(R.string.app_name).contains("Footy")) {
                user.setAflStation(currentStation.getValue("name"));
            } else {
                user.setNrlStation(currentStation.getValue("name"));
            }
        }

        if (getCurrentTeamShortName() != null) {
            if (getApplicationContext().getString(R.string.app_name).contains("Footy")) {
                user.setAflTeam(getCurrentTeamShortName());
            } else {
                user.setNrlTeam(getCurrentTeamShortName());
            }
        }

        user.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        // The try block swallows every exception. If one step fails, the optional fields after it
        // are skipped, but the user is still written below.
        try {
            if (com.google.firebase.iid.FirebaseInstanceId.getInstance() != null) {
                if (com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken() != null && !FirebaseInstanceId.getInstance().getToken().isEmpty()) {
                    user.setNotificationToken(FirebaseInstanceId.getInstance().getToken());
                }
            }
            if (Utils.getCellularNetworkName(getContext()) != null && !Utils.getCellularNetworkName(getContext()).isEmpty()) {
                user.setCellularNetwork(Utils.getCellularNetworkName(getContext()));
            }
            if (currentCity != null) {
                user.setSuburb(currentCity);
            }
            if (currentState != null) {
                user.setState(currentState);
            }
            // Records whether the app's notifications are enabled at system level right now.
            boolean userFlag = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
            user.setPushNotificationEnabled(userFlag);
        } catch (Exception e) {
        }

        // Call the Firebase manager and initialise the push out
        FirebaseDatabaseManager firebase = FirebaseDatabaseManager.getInstance();
        firebase.writeAnonymousUser(user);
    }

    public int getEmailSessionCount() {
        return emailSessionCount;
    }

    public void incrementEmailSessionCount() {
        // Check for the Firebase user

        boolean isEmailLogin = mAuth != null && mAuth.getCurrentUser() != null && mAuth.getCurrentUser().getProviderData() != null && !mAuth.getCurrentUser().getProviderData().isEmpty();
        // Iterate through the providerData array to find the actual provider
        if (isEmailLogin) {
            // Provider data is non-empty here because isEmailLogin already required it.
            if (mAuth != null && mAuth.getCurrentUser() != null) {
                if (mAuth.getCurrentUser().getProviderData() != null && !mAuth.getCurrentUser().getProviderData().isEmpty()) {
                    // Counts as an email login as soon as one provider is neither Facebook nor Google
                    isEmailLogin = false;
                    for (UserInfo info : mAuth.getCurrentUser().getProviderData()) {
                        String providerId = info.getProviderId();
                        // A provider counts as email when its id contains neither "facebook" nor
                        // "google". One such provider is enough.
                        if (!providerId.contains("facebook") && !providerId.contains("google")) {
                            isEmailLogin = true;
                            break;
                        }
                    }
                    if (isEmailLogin) {
                        // Increment for the email account
                        if (!settings.contains("app_session_count")) {
                            // Create for first time
                            emailSessionCount = 1;
                            settings.set("app_session_count", emailSessionCount);
                        } else {
                            // Reads the stored count and adds one, so a stored 4 becomes 5 both in
                            // memory and in settings. On a sign-in that is not email, nothing
                            // changes and the in-memory count can stay 0 even though settings hold
                            // a higher value.
                            emailSessionCount = settings.getInt("app_session_count") + 1;
                            settings.set("app_session_count", emailSessionCount);
                        }
                        settings.save();
                    }
                }
            }
        }
    }

    /**
     * Builds one activity record and writes it through FirebaseDatabaseManager. The whole body is
     * in a try, so any exception, such as a null currentStation outside live-match mode, is logged
     * and no record is written. Callers never see an exception.
     */
    public void manageUserActivities(boolean isLive, String eventName, int showId, String showName) {

        try {
            UserActivities activity = new UserActivities();

            // Add the signed-in user's details, if there is one
            if (mAuth != null && mAuth.getCurrentUser() != null) {
                activity.setFirebaseUID(mAuth.getCurrentUser().getUid());
                try {
                    // The email is hashed with SHA-256 when present. A hashing failure is caught
                    // and leaves the hash unset, and the plain email is still set on the next
                    // line.
                    if (mAuth.getCurrentUser().getEmail() != null && !mAuth.getCurrentUser().getEmail().isEmpty()) {
                        activity.setEmailSha256(Utils.sha256(mAuth.getCurrentUser().getEmail()));
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.setEmail(mAuth.getCurrentUser().getEmail());

                boolean isFacebookLogin = false;
                boolean isGoogleLogin = false;
                boolean isEmailLogin = true;

                // Getting provider data
                mAuth.getCurrentUser().getProviderData();
                // The Facebook id comes from the app's User model set through setUser, not from
                // the Firebase provider data.
                if (getSignedInUser() != null) {
                    // Adding Facebook Id
                    if (getSignedInUser().getFacebookId() != null) {
                        activity.setFacebookId(getSignedInUser().getFacebookId());
                    } else {
                        activity.setFacebookId(null);
                    }
                }

                // Iterate through the providerData array to find the actual provider
                if (mAuth.getCurrentUser().getProviderData() != null && !mAuth.getCurrentUser().getProviderData().isEmpty()) {
                    // The first provider whose id contains "facebook" or "google" decides the
                    // login type. If neither is found, isEmailLogin stays true and the type is
                    // "email". With empty provider data no login type is set.
                    for (UserInfo info : mAuth.getCurrentUser().getProviderData()) {
                        String providerId = info.getProviderId();
                        if (providerId.contains("facebook")) {
                            isFacebookLogin = true;
                            isGoogleLogin = false;
                            isEmailLogin = false;
                            break;
                        } else if (providerId.contains("google")) {
                            isFacebookLogin = false;
                            isGoogleLogin = true;
                            isEmailLogin = false;
                            break;
                        }
                    }
                    // if user login with facebook then isFacebookLogin flag will be true rest of the flag will be false
                    if (isFacebookLogin) {
                        activity.setLogin("facebook");
                        // if user login with google then isGoogleLogin flag will be true rest of the flag will be false
                    } else if (isGoogleLogin) {
                        activity.setLogin("google");
                    } else if (isEmailLogin) {
                        activity.setLogin("email");
                    }
                }
            }

            activity.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

            // Live records carry the flag "Y" and null show fields. Catch-up records carry "N"
            // with the given show id and name.
            if (isLive) {
                activity.setLiveFlag("Y");
                activity.setShowId(null);
                activity.setShowName(null);
            } else {
                activity.setLiveFlag("N");
                activity.setShowId(showId);
                activity.setShowName(showName);
            }

            // Reports the live-match station while one is active; otherwise currentStation, whose
            // name is read without a null check.
            if (isListeningLiveMatch && currentLiveMatchStation != null) {
                if (getApplicationContext().getString(R.string.app_name).contains("Footy")) {
                    activity.setAflStation(currentLiveMatchStation.getValue("name"));
                } else {
                    activity.setNrlStation(currentLiveMatchStation.getValue("name"));
                }
            } else {
                if (getApplicationContext().getString(R.string.app_name).contains("Footy")) {
                    activity.setAflStation(currentStation.getValue("name"));
                } else {
                    activity.setNrlStation(currentStation.getValue("name"));
                }
            }

            if (getCurrentTeamShortName() != null) {
                if (getApplicationContext().getString(R.string.app_name).contains("Footy")) {
                    activity.setAflTeam(getCurrentTeamShortName());
                } else {
                    activity.setNrlTeam(getCurrentTeamShortName());
                }
            }

            activity.setEvent(eventName);

            // Only the UTC timestamp uses UTC. The day of week, local timestamp, local date and
            // hour buckets use the device's default zone.
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar currentTime = Calendar.getInstance();
            Calendar midNightTime = java.util.Calendar.getInstance();
            midNightTime.set(java.util.Calendar.HOUR_OF_DAY, 0);
            midNightTime.set(java.util.Calendar.MINUTE, 0);
            midNightTime.set(java.util.Calendar.SECOND, 0);
            midNightTime.set(java.util.Calendar.MILLISECOND, 0);

            activity.setDow(dayFormat.format(currentTime.getTime()));
            activity.setTimestampUTC(utcFormat.format(currentTime.getTime()));
            activity.setTimestampLocal(simpleFormat.format(currentTime.getTime()));
            activity.setLocalDate(dateFormat.format(currentTime.getTime()));
            // For example, at 14:37:10 local time the difference from today's midnight is 877
            // whole minutes, since the seconds are truncated.
            activity.setMinutesSinceMidnight(TimeUnit.MILLISECONDS.toMinutes(currentTime.getTime().getTime() - midNightTime.getTime().getTime()));

            // Minutes 0 to 29 are the first half hour and 30 to 59 the second. At 14:37 this gives
            // 2 and "14h2".
            if (currentTime.get(Calendar.MINUTE) < 30) {
                activity.setLocalHalfHour(1);
                activity.setHalfHourFull(hourFormat.format(currentTime.getTime()) + "h1");
            } else {
                activity.setLocalHalfHour(2);
                activity.setHalfHourFull(hourFormat.format(currentTime.getTime()) + "h2");
            }

            // Quarters cover minutes 0-14, 15-29, 30-44 and 45-59. At 14:37 this gives "14q3", and
            // at 09:45 "09q4".
            if (currentTime.get(Calendar.MINUTE) < 15) {
                activity.setQuarterHourFull(hourFormat.format(currentTime.getTime()) + "q1");
            } else if (currentTime.get(Calendar.MINUTE) >= 15 && currentTime.get(Calendar.MINUTE) < 30) {
                activity.setQuarterHourFull(hourFormat.format(currentTime.getTime()) + "q2");
            } else if (currentTime.get(Calendar.MINUTE) >= 30 && currentTime.get(Calendar.MINUTE) < 45) {
                activity.setQuarterHourFull(hourFormat.format(currentTime.getTime()) + "q3");
            } else {
                activity.setQuarterHourFull(hourFormat.format(currentTime.getTime()) + "q4");
            }

            // On Android 6 and later the listening method comes from AudioModeMonitor, which
            // audioEventReceived starts on play. Earlier versions use the analytics object's
            // current audio mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.setStreamListenMethod(AudioModeMonitor.getInstance(this.getApplicationContext()).getCurrentMode());
            } else {
                activity.setStreamListenMethod(analytics.getCurrentAudioMode().toString());
            }

            // Call the Firebase manager and initialise the push out
            FirebaseDatabaseManager firebase = FirebaseDatabaseManager.getInstance();
            firebase.writeUserActivities(activity);

        } catch (Exception ex) {
            Log.d(TAG, ex.getStackTrace().toString());
        }
    }

    /**
     * Sends only when analytics has Google Analytics turned on. Every exception is swallowed, so
     * calls never fail the caller.
     */
    public void sendGAAnalyticsEvent(String category, String action, String label, long value) {
        Log.d("IMD", "sendGAAnalyticsEvent(" + category + ", " + action + ", " + label + ", " + value + ")");
        try {
            if (analytics.useGoogleAnalytics)
                analytics.getGATracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
        } catch (Exception ignored) {
        }
    }

    /**
     * Same as the four-argument version but with no event value.
     */
    public void sendGAAnalyticsEvent(String category, String action, String label) {
        Log.d("IMD", "sendGAAnalyticsEvent(" + category + ", " + action + ", " + label + ")");
        try {
            if (analytics.useGoogleAnalytics)
                analytics.getGATracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        } catch (Exception ignored) {
        }
    }

    /**
     * Ignores a null page and a page equal to the last one sent. For example, A, A, B, A sends A,
     * B, A. previousPageName is updated before the bundles are built, so a failure later on still
     * counts the page as sent.
     */
    public void sendKruxPageView(String pageName) {

        if (pageName == null) return;

        if (!pageName.equals(previousPageName)){

            previousPageName = pageName;

            Bundle segment = new Bundle();
            Bundle data = new Bundle();
            data.putString("app", getString(R.string.app_name));
            // With no current station, site_name and the station segment are empty strings rather
            // than left out.
            data.putString("site_name", currentStation != null ? currentStation.getValue("id") : "");
            if (getApplicationContext().getString(R.string.app_name).contains("Footy")) {
                segment.putString("aflStation", currentStation != null ? currentStation.getValue("name") : "");
            } else {
                segment.putString("nrlStation", currentStation != null ? currentStation.getValue("name") : "");
            }

            if (getCurrentTeamShortName() != null) {
                if (getApplicationContext().getString(R.string.app_name).contains("Footy")) {
                    segment.putString("aflTeam", getCurrentTeamShortName());
                } else {
                    segment.putString("nrlTeam", getCurrentTeamShortName());
                }
            }
            if (currentCity != null) {
                segment.putString("suburb", currentCity);
            }
            if (currentState != null) {
                segment.putString("state", currentState);
            }

            // Google User Entry - Start
            try {
                User user = getSignedInUser();
                if (user != null) {
                    if (user.getUid() != null) {
                        segment.putString("firebase_uid",user.getUid());
                    }
                    if (user.getEmail() != null) {
                        try {
                            // The email is sent as its SHA-256 hash. If hashing fails the email
                            // segment is left out.
                            segment.putString("email", Utils.sha256(user.getEmail()));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (user.getGender() != null) {
                        segment.putString("gender", user.getGender());
                    }
                    if (user.getLocale() != null) {
                        segment.putString("locale", user.getLocale());
                    }
                    if (user.getAgeRangeMin() != null || user.getAgeRangeMax() != null) {
                        Long userAge;
                        Long userAgeMax = null;
                        Long userAgeMin = null;

                        if (user.getAgeRangeMax() != null) {
                            userAgeMax = user.getAgeRangeMax();
                        }
                        if (user.getAgeRangeMin() != null) {
                            userAgeMin = user.getAgeRangeMin();
                        }
                        // With only one bound, that bound is the age; with both, their average
                        // using integer division. For example, min 25 and max 34 give 59 / 2 = 29.
                        if (userAgeMin == null) {
                            userAge = userAgeMax;
                        } else if (userAgeMax == null) {
                            userAge = userAgeMin;
                        } else {
                            userAge = (userAgeMax + userAgeMin) / 2;
                        }

                        // Age segmentation
                        String userAgeRange = "";

                        // Bands are Under 18, 18-24, 25-34, 35-44 and Over 45, where 45 itself
                        // counts as Over 45. For example, 29 maps to "25-34".
                        if (userAge < 18) {
                            userAgeRange = "Under 18";
                        }
                        if (userAge >= 18 && userAge <= 24) {
                            userAgeRange = "18-24";
                        }
                        if (userAge >= 25 && userAge <= 34) {
                            userAgeRange = "25-34";
                        }
                        if (userAge >= 35 && userAge <= 44) {
                            userAgeRange = "35-44";
                        }
                        if (userAge >= 45) {
                            userAgeRange = "Over 45";
                        }
                        segment.putString("age_range", userAgeRange);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Google User Entry - End

            Log.i(TAG, "Track Page View: " + segment.toString());
            // The page name, the data bundle (app name and site_name) and the segment bundle are
            // all sent in one call.
            KruxEventAggregator.trackPageView(pageName, data, segment);
        }
    }

    /**
     * Passed to initApp and called once, synchronously, after Firebase, typefaces and remote
     * config are set up. initApp does nothing without it.
     */
    public interface AppInitialisedListener {
        void onAppInitialised();
    }
}
