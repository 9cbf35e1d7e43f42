/*
 * Shared behaviour for the app's screens. It relaunches the app when the application object is not
 * initialised, and keeps the player bar (two text lines, play/stop button, buffering spinner and
 * equalizer) in step with live streaming and on-demand podcast playback. It also builds a banner
 * ad and handles exit, login and writes of the user record. onResume registers this activity as
 * the audio and on-demand listener and as an observer of the playout, EPG and monitor feeds;
 * update() then sends each feed change to the display methods, which post their view changes
 * through runOnUiThread. Most display code branches on whether tripleMSportsApp.currentPodcastItem
 * is set (on-demand) or null (live), and prefers a live-match station over the current station.
 */
package au.com.evvafen.sports.controller.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.action.UIAction;
import au.com.evvafen.sports.controller.analytics.Category;
import au.com.evvafen.sports.fbauth.controller.activity.LoginSignUpActivity;
import au.com.evvafen.sports.fbauth.database.FirebaseDatabaseManager;
import au.com.evvafen.sports.fbauth.model.User;
import au.com.evvafen.sports.model.PodcastItem;
import au.com.evvafen.sports.model.StationWrapper;
import au.com.evvafen.sports.model.Style;
import au.com.evvafen.sports.model.StyleManager;
import au.com.evvafen.sports.utils.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.renvolia.framework.chromecast.AimChromecast;
import com.renvolia.framework.controller.fragment.ExitDialogFragment;
import com.renvolia.framework.model.EPGItem;
import com.renvolia.framework.model.PlayoutItem;
import com.renvolia.framework.model.Station;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;
import com.renvolia.framework.player.OnDemandServiceListener;
import com.renvolia.framework.player.StreamingApplication;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;

/**
 * <p/>
 * An abstract class - provides common Activity variables and methods and
 * implements {@link AudioEventListener} to handle AIM streaming service audio
 * events and {@link OnDemandServiceListener} to handle on demand audio states.
 * <p/>
 */
public abstract class ActivityBase extends ActionActivity implements AudioEventListener, OnDemandServiceListener, ExitDialogFragment.ExitDialogListener {
    /**
     * Looked up again by id before most uses, so it holds whatever the current layout has at that
     * moment, which may be null.
     */
    protected EqualizerView vieEqualizer;
    /**
     * Parses the podcast publishTime. Months, days and hours may have one digit, and a literal T
     * separates the date from the time. Its only use is inside a runOnUiThread runnable, which
     * keeps this non-thread-safe formatter on the UI thread.
     */
    protected final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d'T'H:mm:ss");
    /**
     * This format and the next two build the podcast date line: the day number, then the month
     * name and year, then the 12-hour time with its AM/PM marker, which is upper-cased when shown.
     */
    protected final SimpleDateFormat outputDayFormat = new SimpleDateFormat("d");
    protected final SimpleDateFormat outputDateFormat = new SimpleDateFormat("MMMM, yyyy");
    protected final SimpleDateFormat outputHourFormat = new SimpleDateFormat("h:mma");
    /**
     * Set when the object is constructed and read again in onCreate; onResume checks it for null
     * before its first use.
     */
    protected TripleMSportsApp tripleMSportsApp = TripleMSportsApp.getInstance();
    /**
     * Static, so one value is shared by every screen derived from this class for the life of the
     * process.
     */
    protected static boolean deepLinkChecked = false;
    /**
     * Created when the activity is constructed, so it is bound to the looper of the thread that
     * built the activity.
     */
    protected Handler handler = new Handler();
    /**
     * Assigned in onCreate only after the initialisation check passes; until then
     * getActivityContext returns null.
     */
    private Activity mContext;
    /**
     * While this is null, update() ignores every feed notification.
     */
    private ActivityEventProxy mEventProxy;
    private ViewGroup mAdLayout;
    /**
     * Counts pending operations. mWaiting mirrors whether the count is above zero, so
     * waitingChanged fires only when that changes.
     */
    private int mWaitingCount = 0;
    private boolean mWaiting = false;
    /**
     * Header hook that every concrete subclass must implement.
     */
    protected abstract void checkHeader();
    /**
     * Resolved by setStyle. Its childTint colours the player text, icons and spinner, so it must
     * be set before any of those paths run.
     */
    protected Style currentStyle;
    /**
     * True when the app_name string contains "Footy"; set in onCreate.
     */
    public boolean isFooty = false;
    /**
     * Hidden by configureAd only when no ad is enabled, while mAdLayout is emptied and hidden on
     * every call.
     */
    private ViewGroup mAdContainer;
    protected Station currentStation = null;
    /**
     * Passed to the page-view call in onStart, so a subclass must set it before onStart runs to
     * report a named page.
     */
    public String pageName = null;

    // closes this activity when received
    protected BroadcastReceiver clearActivityStackReceiver = new BroadcastReceiver() {
        // Finishes this activity whenever the broadcast arrives, whatever the intent holds.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(ActivityBase.this.TAG, "onReceive()");
            Log.d(ActivityBase.this.TAG, "Closing Activity...");
            ActivityBase.this.finish();
        }
    };

    protected void progressUpdated(int progress) {
        // to be implemented in derived class
    }
    /**
     * Receives true when the waiting count rises from zero and false when it falls back to zero,
     * delivered through a UIAction from setWaitingCount.
     */
    protected void waitingChanged(boolean waiting) {
        // to be implemented in derived class
    }
    public void setMetadata(String text) {
        // to be implemented in derived class
    }
    public void setPlaylistIdx(int idx) {
        // to be implemented in derived class
    }

    // override super to always handle back button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown()");

        // All three branches return true, so the back key never reaches the parent class; every
        // other key falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the history has a previous screen, back is set and this activity is recorded in
            // the history before it finishes.
            if (app.activityHistory.hasPreviousActivity()) {
                com.renvolia.framework.utils.Log.d("app.activityHistory.hasPreviousActivity()");

                // go back to previous activity
                back = true;
                app.activityHistory.setPreviousActivity(thisActivity);
                finish();
            } else if (showExitDialog) {
                // show exit dialog
                showExitDialog();
            } else {
                // finish activity and exit
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Observer 'update' method
     *
     * @param observable
     * @param data
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        // Notifications can still arrive while the screen is closing. Returning here keeps the
        // views of a finishing or destroyed activity untouched.
        if (app == null || isFinishing() || destroyed)
            return;

        if (mEventProxy != null) {
            // Compares the observable by identity with the app's three feeds. Each branch returns,
            // so at most one handler runs per notification.
            if (observable == app.monitor) {
                // Requires an exact class match, so a monitor notification with any other payload,
                // or with null, does nothing.
                if (data != null && data.getClass() == StreamingApplication.PlayerState.class) {
                    StreamingApplication.PlayerState state = (StreamingApplication.PlayerState) data;
                    // The proxy is told on the notifying thread, while the control and equalizer
                    // refresh is posted to the UI thread.
                    mEventProxy.raisePlayerStateChanged(this, state);

                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setUpPlayerControls();
                            updateEqualizer();
                        }
                    });
                }

                return;
            }

            if (observable == app.playoutFeed) {
                // Reads the feed's current item rather than using the data argument.
                updatePlayoutItemDisplay(app.playoutFeed.getCurrentPlayoutItem());

                return;
            }

            if (observable == app.epgFeed) {
                updateEPGItemDisplay(app.epgFeed.getCurrentEPGItem());

                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, ActivityEventProxy eventProxy) {
        tripleMSportsApp = TripleMSportsApp.getInstance();
        // If the singleton is missing or either init flag is false, both flags are cleared and the
        // package's launch intent is started so startup runs again. This activity then finishes
        // without doing any of the setup below.
        if (tripleMSportsApp == null || !tripleMSportsApp.frameworkInitialised || !tripleMSportsApp.appInitialised) {
            if (tripleMSportsApp != null) {
                tripleMSportsApp.frameworkInitialised = false;
                tripleMSportsApp.appInitialised = false;
            }
            PackageManager pm = getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(this.getApplication().getPackageName());
            // With no launch intent available, setup carries on even though the check failed.
            if (launchIntent != null) {
                startActivity(launchIntent);

                /* close activity */
                finish();
                return;
            }
        }
        mContext = this;

        mEventProxy = eventProxy;
        isFooty = getString(R.string.app_name).contains("Footy");
        showExitDialog = true;
        // Either ad view may be missing from a layout; configureAd returns early when mAdLayout is
        // null.
        mAdLayout = (ViewGroup)findViewById(R.id.lytAds);
        mAdContainer = (ViewGroup)findViewById(R.id.containerAd);

        // Resolved here so currentStyle is set before any tinting code runs.
        setStyle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        tripleMSportsApp.activityPaused();
        // Live audio events stop reaching this screen while it is paused, but the on-demand
        // listener is registered again and the button state is refreshed.
        app.removeAudioEventListener(this);

        app.setOnDemandServiceListener(this);

        setState(app.getOnDemandState());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only frameworkInitialised is checked here, unlike onCreate, which also checks
        // appInitialised and clears both flags.
        if (tripleMSportsApp == null || !tripleMSportsApp.frameworkInitialised) {
            PackageManager pm = getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(this.getApplication().getPackageName());
            if (launchIntent != null) {
                startActivity(launchIntent);

                /* close activity */
                finish();
                return;
            }
        }

        tripleMSportsApp.activityResumed();
        app.addAudioEventListener(this);

        // Resolved again on every resume because the current or live-match station may have
        // changed while another screen was in front.
        setStyle();

        updatePlayoutItemDisplay(null);
        configureAd();
        updateEqualizer();

        app.setOnDemandServiceListener(this);

        setState(app.getOnDemandState());

        // Feed observers are added only when a station is selected. With none, the bar keeps only
        // the reset done above.
        if (tripleMSportsApp.currentStation != null) {
            tripleMSportsApp.playoutFeed.addObserver(this);
            tripleMSportsApp.epgFeed.addObserver(this);
            tripleMSportsApp.monitor.addObserver(this);

            // Fills the bar straight away from the feeds' cached items instead of waiting for the
            // next notification.
            updatePlayoutItemDisplay(app.playoutFeed.getCurrentPlayoutItem());
            updateEPGItemDisplay(app.epgFeed.getCurrentEPGItem());

            setUpPlayerControls();
        }
    }

    public void setStyle() {
        // Order of precedence: the live-match station when listening to one, then the current
        // station, then the first station in the list. The chosen station's "id" keys the
        // StyleManager lookup. For example, with the live-match flag set but no live-match
        // station, the current station's style is used.
        if (tripleMSportsApp.isListeningLiveMatch && tripleMSportsApp.currentLiveMatchStation != null)
            currentStyle = StyleManager.getInstance().getStyle(tripleMSportsApp.currentLiveMatchStation.getValue("id"));
        else if (tripleMSportsApp.currentStation != null)
            currentStyle = StyleManager.getInstance().getStyle(tripleMSportsApp.currentStation.getValue("id"));
        else
            currentStyle = StyleManager.getInstance().getStyle(tripleMSportsApp.stations.getStation(0).getValue("id"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Null until onCreate passes its initialisation check.
     */
    protected Activity getActivityContext() {
        return mContext;
    }

    protected void resetWaitingCount() {
        setWaitingCount(0);
    }

    /**
     * Example: from 0 to 1 calls waitingChanged(true); a second increment to 2 calls nothing.
     */
    public void incrementWaitingCount() {
        setWaitingCount(mWaitingCount + 1);
    }

    public void decrementWaitingCount() {
        // At zero the call is ignored, so extra decrements never push the count below zero or fire
        // a second false.
        if (mWaitingCount > 0)
            setWaitingCount(mWaitingCount - 1);
    }

    /**
     * Enables the ad only when three things hold: the current station has a non-blank ad tag, the
     * brand resource provider gives a non-null suffix, and the "ads" config value for this
     * screen's element key is non-blank. The layout is then cleared, and a new banner is added and
     * loaded.
     */
    private void configureAd() {
        TripleMSportsApp appInstance = getAppInstance();
        if (appInstance == null || mAdLayout == null)
            return;

        boolean enabled = false;
        StationWrapper sw = getAppInstance().getStationWrapperForCurrentStation();
        // A blank tag is treated the same as a missing one.
        String tag = (sw != null && !Utils.isNullOrWhiteSpace(sw.getAdTag()) ? sw.getAdTag() : null);
        if (!Utils.isNullOrWhiteSpace(tag)) {
            String suffix = (appInstance.getBrandResourceProvider() != null ? appInstance.getBrandResourceProvider().getAdSuffix() : null);
            // A null suffix leaves ads disabled even when the station has a tag.
            if (suffix != null) {
                // insert the lower-cased brand suffix after "app.triplem" in the tag
                String key = "app.triplem";
                // Example: suffix "Nrl" turns every occurrence of the key in the tag into the key
                // followed by "nrl". Locale.ENGLISH keeps the lower-casing independent of the
                // device's locale.
                String appsubstr = key + suffix.toLowerCase(Locale.ENGLISH);
                tag = tag.replace(key, appsubstr);
                // now append the element attribute from the ads config
                String el = getAdElementAttribute();
                // The element key comes from the subclass's getAdElementAttribute; the base method
                // returns null.
                String att = app.config.getValue("ads", el);
                if (!Utils.isNullOrWhiteSpace(att)) {
                    // The config value is joined straight onto the end of the rewritten tag with
                    // no separator.
                    tag = tag + att;
                    enabled = true;
                }
            }
        }

        // always remove the ad view ...
        mAdLayout.removeAllViews();
        mAdLayout.setVisibility(View.GONE);

        // With ads enabled the banner is added, but the layout stays GONE until onAdLoaded makes
        // it visible.
        if (enabled && !Utils.isNullOrWhiteSpace(tag)) {
            // create new AdView and register with layout
            AdView adView = new AdView(thisActivity);
            // The ad unit id and size must be set before loadAd is called on an AdView.
            adView.setAdUnitId(tag);
            adView.setAdSize(AdSize.BANNER);
            mAdLayout.addView(adView);

            AdRequest.Builder builder = new AdRequest.Builder();
            // Ad requests from the device with this id are served test ads.
            builder.addTestDevice("F1F6CCDE28B4133242A9A4D07E496EC3");
            final AdRequest adRequest = builder.build();

            // show the ad layout only once an ad has loaded
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // A failed load leaves the layout hidden; the null check covers a callback
                    // that arrives later.
                    super.onAdFailedToLoad(i);
                    Log.d("XXX", "onAdFailedToLoad()");
                    if (mAdLayout != null) {
                        Log.d("XXX", "mAdLayout != null");
                        mAdLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("XXX", "onAdLoaded()");
                    if (mAdLayout != null) {
                        Log.d("XXX", "mAdLayout != null");
                        mAdLayout.setVisibility(View.VISIBLE);
                    }
                }

            });

            adView.loadAd(adRequest);
        } else {
            // When ads are disabled the outer container is hidden as well; the enabled path leaves
            // its visibility as it is.
            if (mAdContainer != null) {
                mAdContainer.setVisibility(View.GONE);
            }
        }
    }

    private void setWaitingCount(int count) {
        mWaitingCount = count;

        // Only a change across zero notifies. Example: a count going 2, 1, 0 fires
        // waitingChanged(false) once, at 0.
        boolean waiting = (mWaitingCount > 0);
        if (mWaiting != waiting) {
            mWaiting = waiting;

            // The UIAction is built with the activity context, which is null if onCreate returned
            // early.
            UIAction<Boolean> action = new UIAction<Boolean>(getActivityContext()) {
                @Override
                public void runOnUiThread(Boolean value) {
                    waitingChanged(value);
                }
            };

            action.run(mWaiting);
        }
    }

    /**
     * Subclasses override this to return their key into the "ads" config section; with null,
     * configureAd finds no attribute and leaves ads off.
     */
    protected String getAdElementAttribute() {
        return null;
    }

    public String getPageName() {
        return pageName;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A page view is sent on every start with whatever pageName holds, which may be null.
        tripleMSportsApp.sendKruxPageView(pageName);
    }

    /**
     * Clears and stops the shared playout feed, then configures and restarts it for the live-match
     * station or the current station. When the chosen station has no http URL, the feed stays
     * stopped after the clear and an error is logged.
     */
    public void startPlayoutFeed() {
        Log.d(TAG, "startPlayoutFeed");

        app.playoutFeed.clean();

        // stop playout feed
        app.playoutFeed.stopFeed();

        // set playout feed url
        if (tripleMSportsApp.isListeningLiveMatch && tripleMSportsApp.currentLiveMatchStation != null) {
            // Live Match
            String url = tripleMSportsApp.currentLiveMatchStation.getValue("playoutFeedUrl");

            // The URL must start with "http", which also matches "https".
            if (url != null && url.startsWith("http")) {
                Log.d(TAG, "playoutFeedUrl: " + url);

                String sd = tripleMSportsApp.currentLiveMatchStation.getValue("streamDelay");
                String pt = tripleMSportsApp.currentLiveMatchStation.getValue("streamDelay");

                // set update interval and errors and url
                app.playoutFeed.setUpdateInterval(25);
                // Sets an update interval of 25 and a maximum of 0 load errors; the units are
                // defined by the feed.
                app.playoutFeed.setMaxLoadErrors(0);
                app.playoutFeed.setUrl(url);

                // set stream delay parameters
                long streamDelay = (sd != null ? 1000 * Long.parseLong(sd) : 0);
                // Each value is multiplied by 1000, so "4" becomes 4000. A missing value gives 0,
                // and a non-numeric one throws NumberFormatException out of this method.
                long bufferTime = (pt != null ? 1000 * Long.parseLong(pt) : 0);

                app.playoutFeed.setStreamDelay(streamDelay, bufferTime);

                app.playoutFeed.startFeed();
            } else
                Log.e(TAG, "No playout feed for this station [" + tripleMSportsApp.currentLiveMatchStation.getValue("name") + "]");
        } else {
            // This branch runs unless both the live-match flag and the live-match station are set,
            // so currentStation must be non-null here.
            String url = tripleMSportsApp.currentStation.getValue("playoutFeedUrl");

            if (url != null && url.startsWith("http")) {
                Log.d(TAG, "playoutFeedUrl: " + url);

                String sd = app.currentStation.getValue("streamDelay");
                String pt = app.currentStation.getValue("streamDelay");

                // set update interval and errors and url
                app.playoutFeed.setUpdateInterval(25);
                app.playoutFeed.setMaxLoadErrors(0);
                app.playoutFeed.setUrl(url);

                // set stream delay parameters
                long streamDelay = (sd != null ? 1000 * Long.parseLong(sd) : 0);
                long bufferTime = (pt != null ? 1000 * Long.parseLong(pt) : 0);

                app.playoutFeed.setStreamDelay(streamDelay, bufferTime);

                app.playoutFeed.startFeed();
            } else
                Log.e(TAG, "No playout feed for this station [" + tripleMSportsApp.currentStation.getValue("name") + "]");
        }

        updatePlayoutItemDisplay(null);
        updateEPGItemDisplay(null);
    }

    @Override
    protected void hidePlayoutFeed() {
        Log.d(TAG, "hidePlayoutFeed");

        // Adjust the UI so that we don't see the default Playout line 2 row
        if (tripleMSportsApp.currentPodcastItem == null) {
            ActivityBase.this.runOnUiThread(new Runnable() {
                public void run() {
                    TextView txt = (TextView) ActivityBase.this.findViewById(R.id.txtPlaybarLine2);
                    if (txt != null)
                        txt.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void hideEPGFeed() {
        Log.d(TAG, "hideEPGFeed");

        if (tripleMSportsApp.currentPodcastItem == null) {
            ActivityBase.this.runOnUiThread(new Runnable() {
                public void run() {
                    TextView txt = (TextView) ActivityBase.this.findViewById(R.id.txtPlaybarLine1);
                    if (txt != null) {
                        if (tripleMSportsApp.isListeningLiveMatch && tripleMSportsApp.currentLiveMatchStation != null)
                            txt.setText("LIVE: " + tripleMSportsApp.currentLiveMatchStation.getValue("name"));
                        else
                            txt.setText("LIVE: " + tripleMSportsApp.currentStation.getValue("name"));
                    }
                }
            });
        }
    }

    /**
     * Update the rows of text on the player with the current playout item, or with the
     * title and publish date of the current podcast if one is set
     *
     * @param item
     */
    @Override
    protected void updatePlayoutItemDisplay(final PlayoutItem item) {
        Log.d(TAG, "updatePlayoutItemDisplay()");
        if (tripleMSportsApp.currentPodcastItem == null && item != null) {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    TextView txtPlaybarLine2 = (TextView) findViewById(R.id.txtPlaybarLine2);
                    if (txtPlaybarLine2 != null) {
                        // Both artist and name are needed. If either is null the row is hidden
                        // rather than showing half a line.
                        if (item.artist != null && item.name != null) {
                            txtPlaybarLine2.setVisibility(View.VISIBLE);
                            txtPlaybarLine2.setText(item.artist + " - " + item.name);
                        } else {
                            txtPlaybarLine2.setVisibility(View.GONE);
                        }
                    }
                }
            });

        } else if (tripleMSportsApp.currentPodcastItem != null) {
            // The views are looked up and tinted on the calling thread; only the text changes run
            // inside the posted runnable.
            final TextView txtPlaybarLine1 = (TextView) findViewById(R.id.txtPlaybarLine1);
            final TextView txtPlaybarLine2 = (TextView) findViewById(R.id.txtPlaybarLine2);

            if (txtPlaybarLine1 != null && txtPlaybarLine2 != null) {
                setPlayerColorForPodcast();

                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtPlaybarLine1.setText(tripleMSportsApp.currentPodcastItem.title);

                        Date podcastDate = null;
                        try {
                            podcastDate = simpleDateFormat.parse(tripleMSportsApp.currentPodcastItem.publishTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (podcastDate != null) {
                            String outputDayString = outputDayFormat.format(podcastDate);
                            // Builds the day digits, the suffix from Utils.getDayOfMonthSuffix, a
                            // space, the month name and year, " at ", and the upper-cased time,
                            // such as "2:05PM". Integer.parseInt cannot fail here because the "d"
                            // format produces only digits.
                            txtPlaybarLine2.setText(outputDayString + Utils.getDayOfMonthSuffix(Integer.parseInt(outputDayString)) + " " + outputDateFormat.format(podcastDate) + " at " + outputHourFormat.format(podcastDate).toUpperCase());
                        }
                        txtPlaybarLine2.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            hidePlayoutFeed();
        }
    }

    protected void setPlayerColorForPodcast() {
        TextView line1 = (TextView) findViewById(R.id.txtPlaybarLine1);
        TextView line2 = (TextView) findViewById(R.id.txtPlaybarLine2);

        // Subtracting 0x01000000 from an ARGB int lowers the alpha byte by one, so 0xFFE01020
        // becomes 0xFEE01020. Both text views must exist in the layout, and currentStyle must be
        // set.
        line1.setTextColor(currentStyle.childTint - 0x01000000);
        line2.setTextColor(currentStyle.childTint - 0x01000000);
    }

    /**
     * Updates the first row of text on the player with info about the currently playing show on the station.
     *
     * @param epgItem
     */
    @Override
    protected void updateEPGItemDisplay(final EPGItem epgItem) {
        Log.d(TAG, "updateEPGItemDisplay()");

        if (epgItem != null && tripleMSportsApp.currentPodcastItem == null) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView line1 = (TextView) findViewById(R.id.txtPlaybarLine1);
                    TextView line2 = (TextView) findViewById(R.id.txtPlaybarLine2);

                    if (line1 != null) {
                        if (epgItem.name != null)
                            line1.setText("LIVE: " + epgItem.name);
                        else if (tripleMSportsApp.isListeningLiveMatch && tripleMSportsApp.currentLiveMatchStation != null)
                            line1.setText("LIVE: " + tripleMSportsApp.currentLiveMatchStation.getValue("name"));
                        else
                            line1.setText("LIVE: " + tripleMSportsApp.currentStation.getValue("name"));

                        line2.setVisibility(View.GONE);
                    }
                }
            });
        }

        // After the EPG pass, a selected podcast repaints both lines from its own data, and a null
        // EPG item with no podcast falls back to the station name.
        if (tripleMSportsApp.currentPodcastItem != null)
            updatePlayoutItemDisplay(null);
        else if (epgItem == null)
            hideEPGFeed();
    }

    public void onPlayerClickListener(View v) {
        // Opens the full player, which slides up over this screen with no exit animation for this
        // one.
        Intent intent = new Intent(thisActivity, PlayerExpandedActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
    }

    /**
     * AudioEventListener
     **/
    @Override
    public void audioEventReceived(AudioEvent event) {
        com.renvolia.framework.utils.Log.d("STR audioEventReceived()");
        // Only on-demand events are handled; live audio events are ignored here. NEXT moves to the
        // next podcast, and any other state just refreshes the equalizer.
        if (event.type == AudioEvent.AudioType.ON_DEMAND) {
            switch (event.state) {
                case NEXT:
                    playNextPodcast();
                    break;
                default:
                    updateEqualizer();
                    break;
            }
        }
    }

    @Override
    public void setError(String msg) {
        // The message is not shown; the toast always reads "Error". Any exception thrown while
        // posting is swallowed.
        try {
            if (!ActivityBase.this.isFinishing()) {
                ActivityBase.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(ActivityBase.this, "Error", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setState(final StreamingApplication.PlayerState state) {
        // Skipped for a finishing activity so nothing is posted to views that are going away.
        if (isFinishing())
            return;

        Log.d(TAG, "setState(" + state + ")");

        ActivityBase.this.runOnUiThread(new Runnable() {
            public void run() {

                // Does nothing if the layout lacks the button or the spinner.
                if (btnPlayerPlayStop != null && prgBuffering != null) {
                    // Set the button as playing
                    Drawable playIcon = getResources().getDrawable(R.drawable.sca_play);
                    Drawable pauseIcon = getResources().getDrawable(R.drawable.sca_pause);
                    Drawable stopIcon = getResources().getDrawable(R.drawable.sca_stop);
                    vieEqualizer = (EqualizerView) findViewById(R.id.vieEqualizer);

                    // text button colours
                    playIcon.setColorFilter(currentStyle.childTint - 0x01000000, PorterDuff.Mode.SRC_ATOP);
                    stopIcon.setColorFilter(currentStyle.childTint - 0x01000000, PorterDuff.Mode.SRC_ATOP);
                    pauseIcon.setColorFilter(currentStyle.childTint - 0x01000000, PorterDuff.Mode.SRC_ATOP);
                    ((ProgressBar)prgBuffering).getIndeterminateDrawable().setColorFilter(currentStyle.childTint - 0x01000000, PorterDuff.Mode.SRC_ATOP);

                    // States not listed leave the button and spinner as they were after tinting.
                    // PLAYING shows the pause icon here, whereas setUpPlayerControls shows the
                    // stop icon for live playback.
                    switch (state) {
                        case BUFFERING:
                            Log.d(TAG, "BUFFERING");
                            // A blank image is shown so that only the spinner appears while
                            // buffering.
                            btnPlayerPlayStop.setImageResource(R.drawable.blank_button);
                            prgBuffering.setVisibility(View.VISIBLE);
                            break;
                        case IDLE:
                        case STOPPED:
                        case PAUSED:
                            Log.d(TAG, "IDLE/PAUSED/STOPPED");
                            prgBuffering.setVisibility(View.GONE);
                            btnPlayerPlayStop.setImageDrawable(playIcon);
                            break;

                        case PLAYING:
                            Log.d(TAG, "PLAYING");
                            prgBuffering.setVisibility(View.GONE);
                            btnPlayerPlayStop.setImageDrawable(pauseIcon);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Sets the button icon, talkback description, spinner and equalizer from the live player state
     * when no podcast is selected, or from the on-demand state otherwise. Every change is posted
     * to the UI thread.
     */
    protected void setUpPlayerControls() {
        if (prgBuffering == null || btnPlayerPlayStop == null)
            return;

        // Set the button as playing
        Drawable playIcon = getResources().getDrawable(R.drawable.sca_play);
        Drawable pauseIcon = getResources().getDrawable(R.drawable.sca_pause);
        Drawable stopIcon = getResources().getDrawable(R.drawable.sca_stop);
        vieEqualizer = (EqualizerView) findViewById(R.id.vieEqualizer);

        // text button colours
        playIcon.setColorFilter(currentStyle.childTint - 0x01000000, PorterDuff.Mode.SRC_ATOP);
        stopIcon.setColorFilter(currentStyle.childTint - 0x01000000, PorterDuff.Mode.SRC_ATOP);
        pauseIcon.setColorFilter(currentStyle.childTint - 0x01000000, PorterDuff.Mode.SRC_ATOP);
        ((ProgressBar)prgBuffering).getIndeterminateDrawable().setColorFilter(currentStyle.childTint - 0x01000000, PorterDuff.Mode.SRC_ATOP);

        if (prgBuffering == null || btnPlayerPlayStop == null)
            return;

        if (tripleMSportsApp.currentPodcastItem == null) {
            // LIVE
            final StreamingApplication.PlayerState playerState = app.getPlayerState();

            ActivityBase.this.runOnUiThread(new Runnable() {
                public void run() {
                    if (playerState == StreamingApplication.PlayerState.STOPPED || playerState == StreamingApplication.PlayerState.IDLE) {
                        // Set the button as player stopped
                        btnPlayerPlayStop.setVisibility(View.VISIBLE);
                        btnPlayerPlayStop.setImageDrawable(playIcon);
                        btnPlayerPlayStop.setContentDescription(getString(R.string.talkback_play_button));

                        prgBuffering.setVisibility(View.GONE);
                        if (vieEqualizer != null && vieEqualizer.isAnimating()) {
                            Log.d(TAG, "stopBars(5)");
                            vieEqualizer.stopBars();
                        }
                    } else if (playerState == StreamingApplication.PlayerState.BUFFERING) {
                        // Set the button as buffering
                        btnPlayerPlayStop.setImageResource(R.drawable.blank_button);
                        btnPlayerPlayStop.setContentDescription(getString(R.string.talkback_buffering_button));

                        Log.d("IMD", "BUFFERING 3");
                        prgBuffering.setVisibility(View.VISIBLE);
                    } else if (playerState == StreamingApplication.PlayerState.PLAYING) {
                        // Set the button as player playing
                        btnPlayerPlayStop.setVisibility(View.VISIBLE);
                        btnPlayerPlayStop.setImageDrawable(stopIcon);

                        btnPlayerPlayStop.setContentDescription(getString(R.string.talkback_stop_button));

                        prgBuffering.setVisibility(View.GONE);

                        // Each time live playback is seen playing, the playout feed's buffer time
                        // is set to the player's current buffer time.
                        app.playoutFeed.setBufferTime(app.getBufferTime());

                        if (vieEqualizer != null && !vieEqualizer.isAnimating())
                            vieEqualizer.animateBars();
                    }
                }
            });
        } else if (tripleMSportsApp.currentPodcastItem != null) {
            setPlayerColorForPodcast();
            // A null on-demand state leaves the controls untouched apart from the colours already
            // applied.
            if (tripleMSportsApp.getOnDemandState() != null) {
                // The five flags are captured before posting, so the branches below see one
                // consistent reading of the on-demand state.
                final boolean isIdle = tripleMSportsApp.getOnDemandState() == StreamingApplication.PlayerState.IDLE;
                final boolean isStopped = tripleMSportsApp.getOnDemandState() == StreamingApplication.PlayerState.STOPPED;
                final boolean isPaused = tripleMSportsApp.getOnDemandState() == StreamingApplication.PlayerState.PAUSED;
                final boolean isPlaying = tripleMSportsApp.getOnDemandState() == StreamingApplication.PlayerState.PLAYING;
                final boolean isBuffering = tripleMSportsApp.getOnDemandState() == StreamingApplication.PlayerState.BUFFERING;

                ActivityBase.this.runOnUiThread(new Runnable() {
                    public void run() {

                        if (isStopped || isIdle) {
                            // Set the button as player stopped
                            btnPlayerPlayStop.setVisibility(View.VISIBLE);
                            btnPlayerPlayStop.setImageDrawable(playIcon);
                            btnPlayerPlayStop.setContentDescription(getString(R.string.talkback_play_button));

                            prgBuffering.setVisibility(View.GONE);
                            if (vieEqualizer != null && vieEqualizer.isAnimating()) {
                                Log.d(TAG, "stopBars(6)");
                                vieEqualizer.stopBars();
                            }
                        } else if (isBuffering) {
                            // Set the button as buffering
                            btnPlayerPlayStop.setImageResource(R.drawable.blank_button);
                            btnPlayerPlayStop.setContentDescription(getString(R.string.talkback_buffering_button));

                            Log.d("IMD", "BUFFERING 4");
                            prgBuffering.setVisibility(View.VISIBLE);
                        } else if (isPlaying) {
                            // Set the button as player playing
                            btnPlayerPlayStop.setVisibility(View.VISIBLE);
                            btnPlayerPlayStop.setImageDrawable(pauseIcon);
                            btnPlayerPlayStop.setContentDescription(getString(R.string.talkback_pause_button));

                            prgBuffering.setVisibility(View.GONE);
                            if (vieEqualizer != null && !vieEqualizer.isAnimating())
                                vieEqualizer.animateBars();
                        } else if (isPaused) {
                            // Set the button as player paused
                            btnPlayerPlayStop.setVisibility(View.VISIBLE);
                            btnPlayerPlayStop.setImageDrawable(playIcon);
                            btnPlayerPlayStop.setContentDescription(getString(R.string.talkback_play_button));

                            prgBuffering.setVisibility(View.GONE);
                            if (vieEqualizer != null && vieEqualizer.isAnimating()) {
                                Log.d(TAG, "stopBars(6)");
                                vieEqualizer.stopBars();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Moves to the next podcast when the on demand service asks for it
     */
    private void playNextPodcast() {
        // Catch-up mode uses a queue: its head becomes the current item and is removed, so
        // catchupItems holds only the items after the current one, and the index resets to 0. An
        // empty queue keeps the current item.
        if (tripleMSportsApp.comingFromCatchUp) {
            if (tripleMSportsApp.catchupItems != null && !tripleMSportsApp.catchupItems.isEmpty()) {
                tripleMSportsApp.currentPodcastItem = tripleMSportsApp.catchupItems.get(0);

                if (!tripleMSportsApp.catchupItems.isEmpty())
                    tripleMSportsApp.catchupItems.remove(0);
            }
            tripleMSportsApp.currentPodcastIdx = 0;
        } else {
            // Otherwise the index moves forward only while a next item exists. Example: with 3
            // items and index 1, 3 > 2, so the index becomes 2; at index 2, 3 > 3 fails and the
            // current item stays.
            if (tripleMSportsApp.catchUpFeed.getCatchUpItemsById(tripleMSportsApp.currentCatchUpId) != null && tripleMSportsApp.catchUpFeed.getCatchUpItemsById(tripleMSportsApp.currentCatchUpId).size() > tripleMSportsApp.currentPodcastIdx + 1) {
                tripleMSportsApp.currentPodcastIdx += 1;
                tripleMSportsApp.currentPodcastItem = (PodcastItem) tripleMSportsApp.catchUpFeed.getCatchUpItemsById(tripleMSportsApp.currentCatchUpId).get(tripleMSportsApp.currentPodcastIdx);
            }
        }
        // Called with null so that the podcast branch repaints the title and date of the item now
        // selected.
        updatePlayoutItemDisplay(null);
    }

    private void updateEqualizer() {
        Log.d(TAG, "updateEqualizer()");
        vieEqualizer = (EqualizerView) findViewById(R.id.vieEqualizer);

        if (vieEqualizer != null) {
            // Bars stop when live is not playing and on-demand is either not playing or paused.
            // Any live playback, or on-demand playback that is playing and not paused, animates
            // them.
            if (!app.isPlaying() && (!app.isOnDemandPlaying() || app.isOnDemandPaused())) {
                Log.d(TAG, "stopBars(2)");
                vieEqualizer.stopBars();
            } else {
                vieEqualizer.animateBars();
            }
        }
    }

    /**
     * Button events and listeners
     */
    /**
     * Player Play/Stop button OnClickListener
     *
     * @param v
     */
    @Override
    public void onPlayStopButtonListener(View v) {
        // It's a Live station
        if (tripleMSportsApp.currentPodcastItem == null) {
            // The equalizer switches ahead of the start or stop call, showing the state about to
            // be entered: it stops when live is playing and animates otherwise.
            vieEqualizer = (EqualizerView) findViewById(R.id.vieEqualizer);

            this.runOnUiThread(new Runnable() {
                public void run() {
                    if (tripleMSportsApp.isPlaying()) {
                        if (vieEqualizer != null && vieEqualizer.isAnimating()) {
                            Log.d(TAG, "stopBars(4)");
                            vieEqualizer.stopBars();
                        }
                    } else {
                        if (vieEqualizer != null && !vieEqualizer.isAnimating())
                            vieEqualizer.animateBars();
                    }
                }
            });

            // Pre-roll or AimChromecast live playback also counts as playing, so pressing the
            // button stops them instead of starting a new stream.
            if (tripleMSportsApp.isPlaying() || AimChromecast.getInstance().isLivePlaying() || tripleMSportsApp.isPreRollPlaying()) {
                tripleMSportsApp.stopStreaming();
            } else {
                tripleMSportsApp.startStreaming();
            }
        } else
            onOnDemandPlayStopButtonListener(null);
    }

    public void onOnDemandPlayStopButtonListener(View v) {
        // Without the button and spinner, only the final equalizer refresh runs.
        if (btnPlayerPlayStop != null && prgBuffering != null) {
            // Set the button as playing
            Drawable playIcon = getResources().getDrawable(R.drawable.sca_play);
            Drawable pauseIcon = getResources().getDrawable(R.drawable.sca_pause);
            vieEqualizer = (EqualizerView) findViewById(R.id.vieEqualizer);

            // text button colours
            playIcon.setColorFilter(currentStyle.childTint - 0x01000000, PorterDuff.Mode.SRC_ATOP);
            pauseIcon.setColorFilter(currentStyle.childTint - 0x01000000, PorterDuff.Mode.SRC_ATOP);

            // An item already loaded, playing or paused, is toggled between pause and resume;
            // otherwise the current podcast is started.
            if (app.isOnDemandPlaying()) {
                // toggle pause / resume
                if (tripleMSportsApp.isOnDemandPaused()) { // paused, so it will resume: show pause
                    // The icon is set before the toggle call so that it shows the state the toggle
                    // leads to.
                    btnPlayerPlayStop.setImageDrawable(pauseIcon);
                    prgBuffering.setVisibility(View.GONE);
                    ActivityBase.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (vieEqualizer != null && !vieEqualizer.isAnimating())
                                vieEqualizer.animateBars();
                        }
                    });
                } else { // playing, so it will pause: show play
                    btnPlayerPlayStop.setImageDrawable(playIcon);
                    prgBuffering.setVisibility(View.GONE);
                    ActivityBase.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (vieEqualizer != null && vieEqualizer.isAnimating()) {
                                Log.d(TAG, "stopBars(7)");
                                vieEqualizer.stopBars();
                            }
                        }
                    });
                }
                tripleMSportsApp.pauseResumeOnDemand();
            } else {
                try {
                    PodcastItem item = tripleMSportsApp.currentPodcastItem;
                    // From catch-up, the list is the current item at index 0 followed by the
                    // queue. A queue of 2 gives a list of 3, started at 0. Otherwise the catch-up
                    // id and current index are passed instead.
                    if (tripleMSportsApp.comingFromCatchUp) {
                        // From catch-up, the current item and the items queued after it (catchupItems
                        // holds only those) are passed along as the list.
                        ArrayList<PodcastItem> list = new ArrayList<PodcastItem>();
                        list.add(item);

                        for (int idx = 0; idx < tripleMSportsApp.catchupItems.size(); idx++) {
                            PodcastItem thisItem = (PodcastItem) tripleMSportsApp.catchupItems.get(idx);
                            list.add(thisItem);
                        }

                        tripleMSportsApp.playPodcast(item, 0, list);
                    } else
                        tripleMSportsApp.playPodcast(item, tripleMSportsApp.currentPodcastIdx, tripleMSportsApp.currentCatchUpId);

                    // The button shows buffering straight away; later on-demand state callbacks
                    // replace it.
                    setState(StreamingApplication.PlayerState.BUFFERING);
                } catch (Exception ex) {
                    // On failure the error is logged and toasted, the equalizer is refreshed from
                    // the real player state, and the return skips the animation below.
                    Log.e(TAG, "playPodcast failed", ex);
                    setError(ex.getMessage());
                    updateEqualizer();
                    return;
                }

                ActivityBase.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (vieEqualizer != null && !vieEqualizer.isAnimating())
                            vieEqualizer.animateBars();
                    }
                });
            }
        }
        // This final refresh corrects the optimistic animation using the player's actual state.
        updateEqualizer();
    }

    @Override
    public void onExit() {
        // Reached from the exit dialog fragment and carries out a full exit.
        exitApp();
    }

    @Override
    public void onMinimise() {
        // Minimise only finishes this activity; no playback is stopped here.
        finish();
    }

    /**
     * Exits the app. Completely.
     */
    private void exitApp() {
        // Stops pre-roll, on-demand and live playback in that order, each only if active.
        if (app.isPreRollPlaying())
            app.stopPreRoll();

        if (app.isOnDemandPlaying())
            app.stopOnDemand();

        if (app.isPlaying())
            app.stopStreaming();

        // Cleared so the initialisation checks in onCreate and onResume send any later screen back
        // through startup.
        app.frameworkInitialised = false;
        PackageManager pm = getPackageManager();
        Intent startActivity = pm.getLaunchIntentForPackage(getPackageName());
        // The launch activity is started with CLEAR_TOP and an "Exit" extra. Runtime.exit(0) then
        // ends the process straight after finish().
        startActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity.putExtra("Exit", true);
        startActivity(startActivity);
        finish();
        Runtime.getRuntime().exit(0);
    }

    protected void showExitDialog() {
        // The wrapper applies the app theme to the dialog whatever theme this activity uses.
        Context theme = new ContextThemeWrapper(this, R.style.TripleMSportsTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(theme);
        builder.setTitle(getString(R.string.exit_title_text));
        builder.setMessage(getString(R.string.exit_message_text));
        builder.setCancelable(true);

        // Exit stops pre-roll, stops on-demand if paused and stops live streaming. It then deletes
        // every observer of the monitor feed, finishes this screen and calls app.exit().
        builder.setPositiveButton(R.string.exit_exit_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // stop any pre-roll, on demand or streaming
                if (app.isPreRollPlaying())
                    app.stopPreRoll();

                if (app.isOnDemandPaused())
                    app.stopOnDemand();

                if (app.isPlaying())
                    app.stopStreaming();

                // Delete all observers
                if (tripleMSportsApp.monitor != null) {
                    tripleMSportsApp.monitor.deleteObservers();
                }

                ActivityBase.this.finish();

                app.exit();
            }
        });

        // Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.exit_cancel_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // Minimise stops on-demand audio only when it is paused; other playback is left running
        // while the screen finishes.
        builder.setNeutralButton(R.string.exit_minimise_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // stop paused on demand audio
                if (app.isOnDemandPaused())
                    app.stopOnDemand();

                ActivityBase.this.finish();
                Toast.makeText(ActivityBase.this.thisActivity, R.string.exit_minimise_text, Toast.LENGTH_SHORT).show();
            }
        });

        builder.create().show();
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the context for the listener interfaces.
        return this;
    }

    /**
     * Always returns the current singleton, unlike the tripleMSportsApp field, which is cached at
     * construction and in onCreate.
     */
    public TripleMSportsApp getAppInstance() {
        return TripleMSportsApp.getInstance();
    }

    public boolean isLoggedIn() {
        // A user counts only with a non-empty provider list; the check below can still turn the
        // result to false.
        boolean loggedIn = tripleMSportsApp.mAuth != null && tripleMSportsApp.mAuth.getCurrentUser() != null && tripleMSportsApp.mAuth.getCurrentUser().getProviderData() != null && !tripleMSportsApp.mAuth.getCurrentUser().getProviderData().isEmpty();
        if (loggedIn) {
            if (tripleMSportsApp.mAuth != null && tripleMSportsApp.mAuth.getCurrentUser() != null && tripleMSportsApp.mAuth.getCurrentUser().getProviderData() != null && !tripleMSportsApp.mAuth.getCurrentUser().getProviderData().isEmpty()) {
                boolean verified = false;
                for (UserInfo user : tripleMSportsApp.mAuth.getCurrentUser().getProviderData()) {
                    // The last two tests do not depend on the provider entry. When the email
                    // session count is 0 or the email is verified, any non-empty list passes;
                    // otherwise a provider id containing facebook or google is needed. Example: an
                    // unverified email-only account with a count of 1 gives false.
                    if (user.getProviderId().contains("facebook") || user.getProviderId().contains("google") || tripleMSportsApp.getEmailSessionCount() == 0 || tripleMSportsApp.mAuth.getCurrentUser().isEmailVerified()) {
                        verified = true;
                        break;
                    }
                }
                if (verified) {
                    // The stored user is read only when none is cached. The read is asynchronous,
                    // so this method returns before it completes. A failed read or a cancellation
                    // leaves the user unset.
                    if (tripleMSportsApp.getSignedInUser() == null)
                        FirebaseDatabaseManager.getInstance().readUser(tripleMSportsApp.mAuth.getCurrentUser().getUid(), new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                User user = null;
                                try {
                                    // Deserialisation errors are swallowed, leaving user null so
                                    // nothing is stored.
                                    user = dataSnapshot.getValue(User.class);
                                } catch (Exception ex) {

                                }
                                if (user != null)
                                    tripleMSportsApp.setUser(user);
                            }

                            @Override
                            public void onCancelled(DatabaseError firebaseError) {
                            }
                        });
                } else {
                    loggedIn = false;
                }
            }
        }
        return loggedIn;
    }

    public void logOut() {
        // Signs out, clears the cached user, logs the analytics event and then falls back to the
        // anonymous user.
        tripleMSportsApp.mAuth.signOut();
        tripleMSportsApp.setUser(null);
        tripleMSportsApp.sendGAAnalyticsEvent("Login", "Logout", "");
        tripleMSportsApp.manageAnonymousUser();
    }

    public void logIn(boolean comingFromSettings, boolean comingFromDownload, boolean comingFromAppStart, boolean fromOnboarding) {

        // No auth object or no current user goes straight to the login screen.
        if (tripleMSportsApp.mAuth == null || tripleMSportsApp.mAuth.getCurrentUser() == null)
            showLoginActivity(comingFromSettings, comingFromDownload, comingFromAppStart, fromOnboarding);
        else {
            // A reload is requested before the verification flag is read. An unverified user goes
            // back to the login screen, and a verified one goes to the main screen.
            tripleMSportsApp.mAuth.getCurrentUser().reload();
            if (!tripleMSportsApp.mAuth.getCurrentUser().isEmailVerified()) {
                showLoginActivity(comingFromSettings, comingFromDownload, comingFromAppStart, fromOnboarding);
            } else {
                showMainActivity();
            }
        }

    }

    private void showLoginActivity(boolean commingFromSettings, boolean fromInApp, boolean isAppStart, boolean fromOnboarding) {
        // The analytics category is chosen in order: settings, then in-app, then app start, then
        // onboarding as the default.
        if (commingFromSettings) {
            tripleMSportsApp.settings.set("analytics_category_for_login", Category.SETTINGS.toString());
        } else if (fromInApp) {
            tripleMSportsApp.settings.set("analytics_category_for_login", Category.IN_APP_ACTION.toString());
        } else if (isAppStart) {
            tripleMSportsApp.settings.set("analytics_category_for_login", Category.APP_START.toString());
        } else {
            tripleMSportsApp.settings.set("analytics_category_for_login", Category.ONBOARDING.toString());
        }
        // The flags are saved with save() before the login screen starts. The second parameter
        // receives logIn's comingFromDownload value, so both comingFromInApp and
        // comingFromDownload store it.
        tripleMSportsApp.settings.set("comingFromSettings", commingFromSettings);
        tripleMSportsApp.settings.set("comingFromInApp", fromInApp);
        tripleMSportsApp.settings.set("showSubscriptionLabel", fromOnboarding);
        tripleMSportsApp.settings.set("comingFromDownload", fromInApp);
        tripleMSportsApp.settings.save();
        Intent intent = new Intent(thisActivity, LoginSignUpActivity.class);
        startActivity(intent);
    }

    private void showMainActivity() {
        Intent intent = new Intent(thisActivity, MainActivity.class);
        if (getIntent().getExtras() != null)
            intent.putExtras(getIntent().getExtras());
        // Extras from this screen's intent are passed on, and REORDER_TO_FRONT brings an existing
        // MainActivity instance to the front instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    protected User createUser(FirebaseUser firebaseUser) {
        // A null firebaseUser returns an empty User with no fields set.
        User user4Persist = new User();
        if (null != firebaseUser) {

            // UID specific to the provider
            user4Persist.setUid(firebaseUser.getUid());

            // Name, email address, and profile photo Url
            user4Persist.setEmail(firebaseUser.getEmail());
            user4Persist.setName(firebaseUser.getDisplayName());
            if (firebaseUser.getPhotoUrl() != null)
                user4Persist.setPhotoUrl(firebaseUser.getPhotoUrl().toString());

            String loginType = null;
            // The first provider whose id contains facebook or google decides the login type; with
            // neither, "email" is used.
            for (UserInfo user : firebaseUser.getProviderData()) {
                if (user.getProviderId().contains("facebook")) {
                    loginType = "facebook";
                    break;
                } else if (user.getProviderId().contains("google")) {
                    loginType = "google";
                    break;
                }
            }
            if (loginType == null)
                loginType = "email";
            user4Persist.setLoginMethod(loginType);

            if (TripleMSportsApp.getInstance().currentStation != null) {
                // The app name decides whether the station and team go into the AFL or the NRL
                // fields. Each is written only when present.
                if (TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy"))
                    user4Persist.setAflStation(TripleMSportsApp.getInstance().currentStation.getValue("name"));
                else
                    user4Persist.setNrlStation(TripleMSportsApp.getInstance().currentStation.getValue("name"));
            }
            if (TripleMSportsApp.getInstance().getCurrentTeamShortName() != null) {
                if (TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy"))
                    user4Persist.setAflTeam(TripleMSportsApp.getInstance().getCurrentTeamShortName());
                else
                    user4Persist.setNrlTeam(TripleMSportsApp.getInstance().getCurrentTeamShortName());
            }

            try {
                // The email is stored as its SHA-256 hash. Any exception is printed and the field
                // is left unset.
                if (firebaseUser.getEmail() != null)
                    user4Persist.setEmailSha256(Utils.sha256(firebaseUser.getEmail()));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                // These optional fields share one try block. An exception at any step skips the
                // fields after it, but the user is still returned.
                if (FirebaseInstanceId.getInstance() != null)
                    if (FirebaseInstanceId.getInstance().getToken() != null && !FirebaseInstanceId.getInstance().getToken().isEmpty())
                        user4Persist.setNotificationToken(FirebaseInstanceId.getInstance().getToken());
                if (Utils.getCellularNetworkName(getContext()) != null && !Utils.getCellularNetworkName(getContext()).isEmpty())
                    user4Persist.setCellularNetwork(Utils.getCellularNetworkName(getContext()));
                if (tripleMSportsApp.currentCity != null) {
                    user4Persist.setSuburb(tripleMSportsApp.currentCity);
                }
                if (tripleMSportsApp.currentState != null) {
                    user4Persist.setState(tripleMSportsApp.currentState);
                }
                // Records whether notifications are enabled, and the device id from
                // Settings.Secure.ANDROID_ID.
                user4Persist.setPushNotificationEnabled(NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled());
                user4Persist.setDeviceId(Settings.Secure.getString(TripleMSportsApp.getInstance().getContentResolver(),
                        Settings.Secure.ANDROID_ID));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user4Persist;
    }

    public void writeUserToFirebase() {
        try {
            // Writes the full user record and then the station name. Any exception is swallowed,
            // so a null current station stops the station write after the user write has already
            // been issued.
            if (isLoggedIn() && tripleMSportsApp.mAuth != null && tripleMSportsApp.mAuth.getCurrentUser() != null) {
                FirebaseDatabaseManager.getInstance().writeUser(createUser(tripleMSportsApp.mAuth.getCurrentUser()));
                FirebaseDatabaseManager.getInstance().writeUserStation(tripleMSportsApp.mAuth.getCurrentUser().getUid(), tripleMSportsApp.currentStation.getValue("name"), getContext());
            } else {
                // Callers that are not logged in fall back to anonymous user handling.
                tripleMSportsApp.manageAnonymousUser();
            }
        } catch (Exception ex) {

        }
    }

    public void writeTeamToFirebase() {
        try {
            if (isLoggedIn() && tripleMSportsApp.mAuth != null && tripleMSportsApp.mAuth.getCurrentUser() != null) {
                // Writes the current team short name under the user's uid. Exceptions are
                // swallowed, and callers that are not logged in go to anonymous user handling.
                FirebaseDatabaseManager.getInstance().writeUserTeam(tripleMSportsApp.mAuth.getCurrentUser().getUid(), tripleMSportsApp.getCurrentTeamShortName(), getContext());
            } else {
                tripleMSportsApp.manageAnonymousUser();
            }
        } catch (Exception ex) {

        }
    }
}
