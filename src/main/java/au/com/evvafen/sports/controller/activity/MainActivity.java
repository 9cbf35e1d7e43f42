/*
 * Hosts the main tabbed screen of the sports app: a five-page pager driven by a bottom navigation
 * bar, a header styled from the current station, and the entry point for notification deep links.
 * onCreate checks that the framework and app are initialised, prepares the default or live-match
 * stream, builds the pager and then either routes a deep link or shows News. Each show* method
 * moves the pager and records the page in currentPage, which later calls compare against to avoid
 * redundant switches. A live match station can be chosen from the call dialog (changeStation) or
 * from a deep link (handleDeepLinkMatch), and initToolbar then reflects it in the header.
 */
package au.com.evvafen.sports.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.controller.adapter.MainPagerAdapter;
import au.com.evvafen.sports.controller.fragment.MatchesFragment;
import au.com.evvafen.sports.controller.fragment.NewsFragment;
import au.com.evvafen.sports.model.MatchItem;
import au.com.evvafen.sports.model.TeamItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renvolia.framework.model.Station;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.view.CustomViewPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.TimeZone;

public class MainActivity extends ActivityBase {

    /**
     * Constant order matches the pager positions used by the show methods: NEWS 0, MATCHES 1,
     * CATCHUP 2, MY_TEAM 3, EXTRAS 4.
     */
    public enum Page { NEWS_PAGE, MATCHES_PAGE, CATCHUP_PAGE, MY_TEAM_PAGE, EXTRAS_PAGE };

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Set to true on the UI thread once the live call dialog has been shown, and false if posting
     * that dialog throws.
     */
    public boolean dialogShown = false;
    private BottomNavigationView bottomNavigationView;
    private CustomViewPager pgrMain;
    private MainPagerAdapter mainPagerAdapter;
    /**
     * Starts as NEWS_PAGE, matching the pager's initial item 0, so the first showNews call in
     * onCreate leaves the page alone.
     */
    private Page currentPage = Page.NEWS_PAGE;
    private TeamItem myTeam;
    /**
     * Replaced with MatchesFragment.class when a match deep link forces the Matches page.
     */
    private Class initialFragmentClass = NewsFragment.class;
    public HashMap<Integer, String> startMsSsByMatchId = new HashMap<Integer, String>();
    /**
     * Match length as minutes and seconds; onCreate shortens it to "30:00" when isFooty is set.
     */
    public String endTimeMsSs = "40:00";
    public boolean update = false;
    public int updateNumber = 0;
    /**
     * Kept in a field so the Runnable posted in updateBottomNavigationView reads the
     * density-adjusted URL when it runs.
     */
    private String tabLogoUrl;
    /**
     * The 'Z' is a quoted literal, so the pattern cannot read an offset; handleDeepLinkMatch sets
     * the zone to UTC before parsing so the times are read as UTC.
     */
    private SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
    }

    /**
     * The base class is expected to have set app and tripleMSportsApp before this body runs, since
     * the checks below read their flags.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState, ActivityEventProxy eventProxy) {
        Log.d(TAG, "onCreate()");

        super.onCreate(savedInstanceState, eventProxy);

        // Views, pager and listeners are set up only when the framework and the app both report
        // initialised. Otherwise the activity finishes, after both flags are reset together below
        // where the framework was initialised.
        if (app != null && app.frameworkInitialised) {

            if (tripleMSportsApp.frameworkInitialised && tripleMSportsApp.appInitialised) {

                // The base class draws the player controls from these ids, so they are set before
                // any stream is started below.
                playButtonResourceId = R.drawable.sca_play;
                stopButtonResourceId = R.drawable.sca_stop;
                pauseButtonResourceId = R.drawable.sca_pause;

                ProgressBar prgBuffering = (ProgressBar) findViewById(R.id.prgBuffering);
                // MULTIPLY with white keeps the spinner drawable's own colours while applying the
                // filter.
                prgBuffering.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

                // Stop the bars
                if (vieEqualizer != null) {
                    vieEqualizer.stopBars();
                }

                bottomNavigationView = (BottomNavigationView) findViewById(R.id.navBottom);
                bottomNavigationView.setOnNavigationItemSelectedListener(menuItemClickListener);

                // Extras are present when the activity is launched from a notification; they
                // decide both the stream setup and the first page.
                Bundle bundle = getIntent().getExtras();
                // The stream is prepared when there are no extras, or when a category is given
                // that is neither "scoreUpdate" nor "gameStarting". A bundle without a "category"
                // key skips this block, and the two match categories leave stream choice to
                // handleDeepLinkMatch.
                if (bundle == null || (bundle.containsKey("category") && bundle.getString("category") != null
                        && (!bundle.getString("category").equals("scoreUpdate") && !bundle.getString("category").equals("gameStarting")))) {
                    // A live match station chosen earlier takes priority over the configured
                    // default station.
                    if (tripleMSportsApp.currentLiveMatchStation != null) {
                        tripleMSportsApp.initStream(tripleMSportsApp.currentLiveMatchStation, false, false);
                        tripleMSportsApp.setMimeType(tripleMSportsApp.currentLiveMatchStation.getValue("highQualitystreamMimeType"),
                                tripleMSportsApp.currentLiveMatchStation.getValue("lowQualitystreamMimeType"));
                    } else {
                        // Assumes the stations list holds an entry at the default index; a null
                        // return would fail on the getValue call just below.
                        Station defaultStation = tripleMSportsApp.stations.getStation(
                                tripleMSportsApp.getDefaultStationIndex());
                        Log.d(TAG, "defaultStation: " + defaultStation.getValue("name"));
                        tripleMSportsApp.initStream(defaultStation, false, false);
                        tripleMSportsApp.setMimeType(defaultStation.getValue("highQualitystreamMimeType"), defaultStation.getValue("lowQualitystreamMimeType"));
                    }

                    // When the "misc/autoStreamStarts" config value is present it alone decides,
                    // e.g. "false" never starts the stream. Without it, playback starts for every
                    // build except footy.
                    if (tripleMSportsApp.config.hasValue("misc", "autoStreamStarts")) {
                        if (Boolean.valueOf(tripleMSportsApp.config.getValue("misc", "autoStreamStarts"))) {
                            tripleMSportsApp.startStreaming();
                        }
                    } else if (!isFooty) {
                        tripleMSportsApp.startStreaming();
                    }
                }

                if (isFooty) {
                    endTimeMsSs = "30:00";
                }

                TextView txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
                txtHeaderTitle.setText(getString(R.string.main_menu_news));

                tripleMSportsApp.initNielsen();

                // Asks other listeners of this action to close their activities, leaving this one
                // as the root; onResume sends a similar broadcast under a different action name.
                Intent intentClear = new Intent();
                intentClear.setAction("com.sca.base.ACTION_CLEAR_ACTIVITY_STACK");
                sendBroadcast(intentClear);

                mainPagerAdapter = null;
                // A fresh adapter on the support fragment manager supplies the five pages in Page
                // order.
                mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

                pgrMain = (CustomViewPager) findViewById(R.id.pgrMain);
                pgrMain.setAdapter(mainPagerAdapter);
                // All five pages stay in memory, so switching tabs with setCurrentItem does not
                // rebuild fragments.
                pgrMain.setOffscreenPageLimit(5);
                pgrMain.setPagingEnabled(false);  // Disallow swiping between the tabs

                // The pager exists first, as the deep link may switch its page.
                if (bundle != null && bundle.containsKey("category") && bundle.getString("category") != null) {
                    handleDeepLink(bundle.getString("category"), bundle.getString("launchUrl"), bundle.getString("matchId"));
                } else {
                    // currentPage starts as NEWS_PAGE, so this call returns false.
                    showNews();
                }
            } else {
                tripleMSportsApp.frameworkInitialised = false;
                tripleMSportsApp.appInitialised = false;
                finish();
            }
        } else {
            // Something has gone wrong
            finish();
        }
    }

    /**
     * Delivered when the activity is already running and a new notification reaches it; only
     * intents with a non-null category are routed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");

        if (intent.getExtras() != null && intent.getExtras().containsKey("category") && intent.getExtras().getString("category") != null) {
            handleDeepLink(intent.getExtras().getString("category"), intent.getExtras().getString("launchUrl"), intent.getExtras().getString("matchId"));
        }
    }

    @Override
    public void onDestroy() {
        // Stops the playout feed and the Nielsen session; any exception is swallowed so
        // super.onDestroy still runs.
        try {
            if (app.playoutFeed != null) {
                app.playoutFeed.stopFeed();
            }

            tripleMSportsApp.stopNielsen();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs each time the screen returns, so header styling, the playout feed subscription and the
     * My Team tab reflect changes made in other activities such as the station switcher.
     */
    @Override
    public void onResume() {
        super.onResume();
        initToolbar();
        startPlayoutFeed();
        // Registers this activity so update receives playout changes; assumes startPlayoutFeed has
        // left app.playoutFeed non-null.
        app.playoutFeed.addObserver(this);
        hideEPGFeed();
        hidePlayoutFeed();
        updateBottomNavigationView();
        // Set on every resume, so the exit confirmation applies while this screen is in front.
        showExitDialog = true;

        Intent intentClear = new Intent();
        intentClear.setAction("au.com.evvafen.ACTION_CLEAR_ACTIVITY_STACK");
        sendBroadcast(intentClear);
    }

    /**
     * Sets the header background colour, the tint of the station switcher
     * arrow and the logo of the current (or live match) station.
     */
    public void initToolbar() {
        // Each view is looked up on every call because this runs from onResume and from a Runnable
        // posted by changeStation.
        RelativeLayout lytHeader = (RelativeLayout) findViewById(R.id.lytHeader);
        ImageView imgHeaderLogoArrow = (ImageView) findViewById(R.id.imgHeaderLogoArrow);
        ImageView imgHeaderLogo = (ImageView) findViewById(R.id.imgHeaderLogo);
        TextView txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);

        if (tripleMSportsApp.isListeningLiveMatch && tripleMSportsApp.currentLiveMatchStation != null) {
            if (lytHeader != null) {
                // Adding 0xFF000000 sets full alpha on a colour stored as 24-bit RGB, e.g.
                // 0x1A2B3C becomes 0xFF1A2B3C. The header text colour is combined the same way.
                lytHeader.setBackgroundColor(currentStyle.headerColor + 0xFF000000);
            }

            if (imgHeaderLogoArrow != null) {
                Drawable drawable = getResources().getDrawable(R.drawable.sca_change_station);
                drawable.setColorFilter(currentStyle.headerTextColor + 0xFF000000, PorterDuff.Mode.SRC_ATOP);
                imgHeaderLogoArrow.setImageDrawable(drawable);
            }

            // The logo is replaced only when the station defines "sportslogoImageUrl"; otherwise
            // imgHeaderLogo keeps what it already shows.
            if (tripleMSportsApp.currentLiveMatchStation.hasValue("sportslogoImageUrl")) {
                Glide.with(this)
                        .load(tripleMSportsApp.currentLiveMatchStation.getValue("sportslogoImageUrl"))
                        .into(imgHeaderLogo);
            }

            txtHeaderTitle.setTextColor(currentStyle.headerTextColor + 0xFF000000);
        } else {
            if (lytHeader != null) {
                lytHeader.setBackgroundColor(currentStyle.headerColor + 0xFF000000);
            }

            if (imgHeaderLogoArrow != null) {
                Drawable drawable = getResources().getDrawable(R.drawable.sca_change_station);
                drawable.setColorFilter(currentStyle.headerTextColor + 0xFF000000, PorterDuff.Mode.SRC_ATOP);
                imgHeaderLogoArrow.setImageDrawable(drawable);
            }

            // Here currentStation is dereferenced without a null check, so this branch needs a
            // current station to be set.
            if (tripleMSportsApp.currentStation.hasValue("sportslogoImageUrl")) {
                Glide.with(this)
                        .load(tripleMSportsApp.currentStation.getValue("sportslogoImageUrl"))
                        .into(imgHeaderLogo);
            }

            txtHeaderTitle.setTextColor(currentStyle.headerTextColor + 0xFF000000);
        }
    }

    /**
     * Opens the station picker sliding up from the bottom, with no exit animation for this screen.
     */
    public void onStationSwitcher(View view) {
        Intent intent = new Intent(this, ChangeStationActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
    }

    /**
     * Switches to the News page
     */
    public boolean showNews() {
        Log.d(TAG, "showNews");

        // Returns true only when the page actually changes, and false when News is already
        // showing.
        if (MainActivity.this.currentPage != MainActivity.Page.NEWS_PAGE) {
            pgrMain.setCurrentItem(0, false);
            MainActivity.this.currentPage = MainActivity.Page.NEWS_PAGE;
            bottomNavigationView.getMenu().findItem(R.id.menNews).setChecked(true);
            final TextView txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
            txtHeaderTitle.setText(getString(R.string.main_menu_news));
            MainActivity.this.currentPage = MainActivity.Page.NEWS_PAGE;
            return true;
        }

        return false;
    }

    /**
     * Switches to the Matches page
     */
    public boolean showMatches() {
        Log.d(TAG, "showMatches");

        // Same pattern as showNews, at pager position 1, with the Matches tab checked and the
        // Matches header title.
        if (MainActivity.this.currentPage != MainActivity.Page.MATCHES_PAGE) {
            pgrMain.setCurrentItem(1, false);
            bottomNavigationView.getMenu().findItem(R.id.menMatches).setChecked(true);
            final TextView txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
            txtHeaderTitle.setText(getString(R.string.main_menu_matches));
            MainActivity.this.currentPage = MainActivity.Page.MATCHES_PAGE;
            return true;
        }

        return false;
    }

    /**
     * Switches to the Catch Up page
     */
    public boolean showCatchUp() {
        Log.d(TAG, "showCatchUp");

        // Pager position 2; the tab, header title and currentPage are updated together so later
        // calls see a consistent state.
        if (MainActivity.this.currentPage != MainActivity.Page.CATCHUP_PAGE) {
            pgrMain.setCurrentItem(2, false);
            MainActivity.this.currentPage = MainActivity.Page.CATCHUP_PAGE;
            bottomNavigationView.getMenu().findItem(R.id.menCatchUp).setChecked(true);
            final TextView txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
            txtHeaderTitle.setText(getString(R.string.main_menu_catchup));
            return true;
        }

        return false;
    }

    /**
     * Switches to the My Team page
     */
    public boolean showMyTeam() {
        Log.d(TAG, "showMyTeam");

        // Pager position 3; the header shows the short name of the chosen team when one has been
        // loaded by updateBottomNavigationView.
        if (MainActivity.this.currentPage != MainActivity.Page.MY_TEAM_PAGE) {
            pgrMain.setCurrentItem(3, false);
            MainActivity.this.currentPage = MainActivity.Page.MY_TEAM_PAGE;
            bottomNavigationView.getMenu().findItem(R.id.menTeam).setChecked(true);
            final TextView txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);

            // myTeam stays null until updateBottomNavigationView finds the team, so the generic My
            // Team title is used before the first resume.
            if (myTeam != null) {
                txtHeaderTitle.setText(myTeam.getNameShort());
            } else {
                txtHeaderTitle.setText(getString(R.string.main_menu_myteam));
            }

            return true;
        }

        return false;
    }

    /**
     * Switches to the Extras page
     */
    public boolean showExtras() {
        Log.d(TAG, "showExtras");

        // Pager position 4, the last page.
        if (MainActivity.this.currentPage != MainActivity.Page.EXTRAS_PAGE) {
            pgrMain.setCurrentItem(4, false);
            MainActivity.this.currentPage = MainActivity.Page.EXTRAS_PAGE;
            bottomNavigationView.getMenu().findItem(R.id.menExtras).setChecked(true);
            final TextView txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
            txtHeaderTitle.setText(getString(R.string.main_menu_extras));
            return true;
        }

        return false;
    }

    /**
     * Shows the dialog only when the match and both team names exist; otherwise the call does
     * nothing and dialogShown keeps its value.
     */
    public void showLiveCallDialog(final String streamId, final MatchItem currentMatch) {
        if (currentMatch != null) {
            if (currentMatch.homeTeam != null && currentMatch.awayTeam != null) {
                if (currentMatch.awayTeam.name != null && currentMatch.homeTeam.name != null) {
                    try {
                        // The builder and show() run on the UI thread, so this method may be
                        // called from a background thread such as a feed callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setCancelable(true)
                                        .setMessage(String.format(getResources().getString(R.string.live_call_dialog_text), currentMatch.homeTeam.name, currentMatch.awayTeam.name))
                                        .setPositiveButton(getString(R.string.live_call_dialog_yes), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only the positive button acts; the negative button
                                                // has a null listener and just closes the dialog.
                                                changeStation(streamId, currentMatch.statusValue);
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.live_call_dialog_no), null)
                                        .show();
                                // Set inside the Runnable, so it becomes true only after the
                                // dialog has actually been shown on the UI thread.
                                dialogShown = true;
                            }
                        });
                    } catch (Exception e) {
                        Log.d(TAG, e.getMessage());
                        dialogShown = false;
                    }
                }
            }
        }
    }

    /**
     * Three outcomes: a different station id switches the stream to the match station, the same id
     * restarts playback if stopped, and the same id while playing only shows a toast.
     */
    private void changeStation(String streamId, int matchStatusValue) {
        // A null current station counts as a different station, so the switch branch runs.
        if (tripleMSportsApp.currentStation == null || !tripleMSportsApp.currentStation.getValue("id").equals(streamId)) {
            tripleMSportsApp.analytics.sendAnalyticsEvent("Stream", "Stream Start", "Stream switch", matchStatusValue);

            // If no station has this id, currentLiveMatchStation keeps its earlier value and the
            // restart below uses that station.
            if (tripleMSportsApp.getStationById(streamId) != null) {
                tripleMSportsApp.currentLiveMatchStation = tripleMSportsApp.getStationById(streamId);
            }

            // An on-demand item that is playing is left running; only the live station choice
            // above is recorded.
            if (!tripleMSportsApp.isOnDemandPlaying()) {
                tripleMSportsApp.stopStreaming();
                if (tripleMSportsApp.currentLiveMatchStation != null) {
                    tripleMSportsApp.isListeningLiveMatch = true;
                    tripleMSportsApp.initStream(tripleMSportsApp.currentLiveMatchStation, false, false);
                    tripleMSportsApp.setMimeType(tripleMSportsApp.currentLiveMatchStation.getValue("highQualitystreamMimeType"), tripleMSportsApp.currentLiveMatchStation.getValue("lowQualitystreamMimeType"));
                    tripleMSportsApp.startStreaming();
                }
            }
        } else if (!tripleMSportsApp.isPlaying()) {
            // Same station but stopped: playback resumes and the start is reported with the match
            // status value.
            tripleMSportsApp.startStreaming();
            tripleMSportsApp.analytics.sendAnalyticsEvent("Stream", "Stream Start", "Stream start", matchStatusValue);
        } else {
            Toast.makeText(getContext(), "You are already listening to the coverage", Toast.LENGTH_LONG).show();
        }

        // Runs in all three cases so the playout feed is running for whatever is now selected.
        startPlayoutFeed();

        RelativeLayout lytHeader = (RelativeLayout) findViewById(R.id.lytHeader);

        if (lytHeader != null) {
            // Posting to the header view runs setStyle and initToolbar on the UI thread after the
            // current work; exceptions there are ignored so a styling failure cannot end the
            // switch.
            lytHeader.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        setStyle();
                        initToolbar();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Returning true lets the navigation bar mark the tapped item as selected.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener menuItemClickListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            MainActivity.this.switchPage(item.getItemId());
            return true;
        }
    };

    /**
     * Maps a menu id to its show method; an id not listed here is ignored.
     */
    private void switchPage(int id) {
        Log.d(TAG, "switchPage()");
        if (id == R.id.menNews) {
            Log.d(TAG, "menNews");
            showNews();
        } else if (id == R.id.menMatches) {
            Log.d(TAG, "menMatches");
            showMatches();
        } else if (id == R.id.menCatchUp) {
            Log.d(TAG, "menCatchUp");
            showCatchUp();
        } else if (id == R.id.menTeam) {
            Log.d(TAG, "menTeam");
            showMyTeam();
        } else if (id == R.id.menExtras) {
            Log.d(TAG, "menExtras");
            showExtras();
        }
    }

    /**
     * Looks up the team for the current team id, sets the My Team tab title, and loads a tab logo
     * sized for the screen density. Any failure on the way leaves the default My Team icon.
     */
    private void updateBottomNavigationView() {
        Log.d(TAG, "updateBottomNavigationView()");
        final MenuItem menuItem = bottomNavigationView.getMenu().findItem(R.id.menTeam);
        try {
            // Lookup and everything after it sit inside the try, so an exception from the feed
            // also falls back to the default icon.
            myTeam = tripleMSportsApp.teamsFeed.getTeam(tripleMSportsApp.getCurrentTeamId());

            if (myTeam != null) {
                menuItem.setTitle(myTeam.getNameShort());
                Log.d(TAG, "myTeam.getLogoTabUrl(): " + myTeam.getLogoTabUrl());
                tabLogoUrl = myTeam.getLogoTabUrl();

                // The URL is assumed to point at the mdpi logo and is rewritten for the density
                // bucket, using the platform values 120, 160, 240, 320 and 480 dpi. For example
                // 420 dpi lies in (320, 480] and becomes "xxhdpi". replace changes every "mdpi" in
                // the URL, not just the first.
                if (getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_LOW) {
                    tabLogoUrl = tabLogoUrl.replace("mdpi", "ldpi");
                } else if (getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_LOW && getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
                    // The url already points at the mdpi logo
                } else if (getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_MEDIUM && getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH) {
                    tabLogoUrl = tabLogoUrl.replace("mdpi", "hdpi");
                } else if (getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_HIGH && getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
                    tabLogoUrl = tabLogoUrl.replace("mdpi", "xhdpi");
                } else if (getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_XHIGH && getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
                    tabLogoUrl = tabLogoUrl.replace("mdpi", "xxhdpi");
                } else {
                    // Anything above DENSITY_XXHIGH, for example 640 dpi, uses the xxxhdpi logo.
                    tabLogoUrl = tabLogoUrl.replace("mdpi", "xxxhdpi");
                }

                try {
                    // This catch only covers posting the Runnable; a failed Glide load later does
                    // not reach it.
                    bottomNavigationView.post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(getBaseContext())
                                    .as(Drawable.class)
                                    .load(tabLogoUrl)
                                    .into(target);
                        }
                    });
                } catch (Exception e) {
                    menuItem.setIcon(R.drawable.sports_nav_myteam_default);
                }
            } else {
                menuItem.setIcon(R.drawable.sports_nav_myteam_default);
            }
        } catch (Exception e) {
            menuItem.setIcon(R.drawable.sports_nav_myteam_default);
        }
    }

    /**
     * Receives the loaded tab logo as a Drawable because the request in updateBottomNavigationView
     * uses as(Drawable.class).
     */
    SimpleTarget target = new SimpleTarget<Object>() {

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> transition) {
            Log.d("IMD", "onResourceReady()");
            if (MainActivity.this.bottomNavigationView != null) {
                final MenuItem menuItem = bottomNavigationView.getMenu().findItem(R.id.menTeam);
                try {
                    // A resource that is not a Drawable makes the cast throw, and the default My
                    // Team icon is used instead.
                    menuItem.setIcon((Drawable) resource);
                } catch (Exception e) {
                    Log.d(TAG, "onBitmapFailed()");
                    menuItem.setIcon(R.drawable.sports_nav_myteam_default);
                }
            }
        }

    };

    /**
     * Player state changes do not change this screen.
     */
    @Override
    public void setState(StreamingApplication.PlayerState state) {

    }

    /**
     * Called by the observed feeds; the base handling runs first, then the matching header text is
     * refreshed.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        // Feeds are compared by identity, so only the app's own EPG and playout feed instances are
        // handled; other observables are ignored.
        if (observable == app.epgFeed) {
            // New EPG
            updateEPGItemDisplay(app.epgFeed.getCurrentEPGItem());
        } else if (observable == app.playoutFeed) {
            // New Playout
            updatePlayoutItemDisplay(app.playoutFeed.getCurrentPlayoutItem());
        }
    }

    /**
     * Routes a notification category to a page or activity, doing nothing once the base class's
     * deepLinkChecked flag is set. category must be non-null (both callers check this); an unknown
     * category is ignored.
     */
    protected void handleDeepLink(final String category, final String launchUrl, final String matchId) {
        if (!deepLinkChecked) {
        if (category.equals("news")) {
            // A news link with no launchUrl opens nothing and leaves the current page as it is.
            if (launchUrl != null) {
                Intent intent = new Intent(MainActivity.this, WebPageActivity.class);

                // Append campaign tracking parameters to the launch url
                Calendar currentDateTime = Calendar.getInstance();
                // Parameters are appended after "?", or after "&" when launchUrl already has a
                // query string. utm_medium holds the current year and utm_campaign the app id.
                String modifiedURL = launchUrl + String.format("%sutm_source=%s&utm_medium=%s&utm_campaign=%s", launchUrl.contains("?") ? "&" : "?", app.getPackageName(), String.valueOf(currentDateTime.get(Calendar.YEAR)), app.appId);
                intent.putExtra("url", modifiedURL);
                intent.putExtra("title", getString(R.string.title_news));
                intent.putExtra("show_buttons", true);
                intent.putExtra("show_player", true);
                intent.putExtra("pageName", "newsArticlePage");
                startActivity(intent);
            }
        } else if (category.equals("podcasts")) {
            // Page switches here go through the show methods, so a page that is already showing is
            // not set again.
            showCatchUp();
        } else if (category.equals("schedule") || category.equals("fixtures")) {
            showMatches();
        } else if (category.equals("ladder")) {
            // The Extras tab is selected first so that closing the ladder screen returns to
            // Extras.
            showExtras();
            startActivity(new Intent(app, LadderActivity.class));
        } else if (category.equals("scoreUpdate") || category.equals("gameStarting") || category.equals("liveStream")) {
            // Match categories need matchId to be a numeric string, since handleDeepLinkMatch
            // parses it.
            handleDeepLinkMatch(matchId);
        }
        }
    }

    /**
     * Finds the match in the current matches feed, picks its commentary station if the match is in
     * its live call window, optionally starts streaming, then shows Matches and opens the match
     * centre. matchId must parse as an int, or Integer.parseInt and Integer.valueOf throw
     * NumberFormatException.
     */
    protected void handleDeepLinkMatch(String matchId) {

        if (!deepLinkChecked) {
            // With no current matches the search is skipped, but streaming, the page switch and
            // the match centre launch below still happen.
            if (tripleMSportsApp.currentNextAndPastMatchesFeed.getMatches() != null && tripleMSportsApp.currentNextAndPastMatchesFeed.getMatches().currentMatches != null && !tripleMSportsApp.currentNextAndPastMatchesFeed.getMatches().currentMatches.isEmpty()) {
                for (MatchItem matchItem : tripleMSportsApp.currentNextAndPastMatchesFeed.getMatches().currentMatches) {
                    if (matchItem.id == Integer.parseInt(matchId)) {
                        // Default window in minutes before kick-off during which a deep link
                        // switches to the live call; the config value
                        // "misc/periodToLiveCallInMins" overrides it and must be an integer
                        // string.
                        int periodToLiveCallInMins = 30;

                        if (tripleMSportsApp.config.hasValue("misc", "periodToLiveCallInMins")) {
                            periodToLiveCallInMins = Integer.valueOf(tripleMSportsApp.config.getValue("misc", "periodToLiveCallInMins"));
                        }

                        // Sets UTC on the shared formatter before each parse so the stored times
                        // are read as UTC.
                        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date matchStartedDate = null;
                        Date matchFinishedDate = null;

                        try {
                            matchStartedDate = inputFormat.parse(matchItem.whenStartedUtc);
                            matchFinishedDate = inputFormat.parse(matchItem.whenFinishedUtc);
                        } catch (Exception e) {

                        }

                        // If either time is missing or fails to parse, the catch leaves a date
                        // null and the live station is not chosen.
                        if (matchStartedDate != null && matchFinishedDate != null) {
                            Calendar calendarMatchStarted = GregorianCalendar.getInstance();
                            calendarMatchStarted.setTime(matchStartedDate);
                            // Window opens periodToLiveCallInMins before the start. Example: start
                            // 19:30 UTC with 30 minutes opens at 19:00, so a deep link at 19:10
                            // before the 21:30 finish falls inside. Both bounds are exclusive.
                            calendarMatchStarted.add(Calendar.MINUTE, -periodToLiveCallInMins);

                            Calendar calendarMatchFinished = GregorianCalendar.getInstance();
                            calendarMatchFinished.setTime(matchFinishedDate);

                            Calendar calendarNow = GregorianCalendar.getInstance();
                            calendarNow.setTimeInMillis(System.currentTimeMillis());

                            if (matchItem.isCommentaryAvailable && matchItem.streamItems != null && !matchItem.streamItems.isEmpty() && (calendarNow.getTime().after(calendarMatchStarted.getTime()) && calendarNow.getTime().before(calendarMatchFinished.getTime()))) {
                                // Only the first stream item is used, and only when its key
                                // matches a known station.
                                if (matchItem.streamItems.get(0) != null && matchItem.streamItems.get(0).key != null) {
                                    if (tripleMSportsApp.getStationById(matchItem.streamItems.get(0).key) != null) {
                                        tripleMSportsApp.currentLiveMatchStation = tripleMSportsApp.getStationById(matchItem.streamItems.get(0).key);
                                        tripleMSportsApp.isListeningLiveMatch = true;
                                    }
                                }
                            }
                        }

                        // Match ids are taken as unique; the search ends at the first match with
                        // this id, whether or not it was live.
                        break;
                    }
                }
            }

            // Same auto-start rule as onCreate, but it uses whatever currentLiveMatchStation
            // holds, which may come from an earlier choice if no live match was found above.
            if (tripleMSportsApp.config.hasValue("misc", "autoStreamStarts")) {
                if (Boolean.valueOf(tripleMSportsApp.config.getValue("misc", "autoStreamStarts"))) {
                    if (tripleMSportsApp.currentLiveMatchStation != null) {
                        tripleMSportsApp.initStream(tripleMSportsApp.currentLiveMatchStation, false, false);
                        tripleMSportsApp.setMimeType(tripleMSportsApp.currentLiveMatchStation.getValue("highQualitystreamMimeType"), tripleMSportsApp.currentLiveMatchStation.getValue("lowQualitystreamMimeType"));
                        tripleMSportsApp.startStreaming();
                    }
                }
            } else if (!isFooty) {
                if (tripleMSportsApp.currentLiveMatchStation != null) {
                    tripleMSportsApp.initStream(tripleMSportsApp.currentLiveMatchStation, false, false);
                    tripleMSportsApp.setMimeType(tripleMSportsApp.currentLiveMatchStation.getValue("highQualitystreamMimeType"), tripleMSportsApp.currentLiveMatchStation.getValue("lowQualitystreamMimeType"));
                    tripleMSportsApp.startStreaming();
                }
            }

            // Sets the Matches page directly rather than through showMatches, so the tab, title
            // and currentPage are set even when currentPage already says MATCHES_PAGE.
            pgrMain.setCurrentItem(1, false);
            bottomNavigationView.getMenu().findItem(R.id.menMatches).setChecked(true);
            initialFragmentClass = MatchesFragment.class;
            TextView txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
            txtHeaderTitle.setText(getString(R.string.main_menu_matches));
            currentPage = Page.MATCHES_PAGE;

            Bundle bundle = new Bundle();
            // Integer.valueOf unboxes to the int that MatchCentreActivity reads under "matchId".
            bundle.putInt("matchId", Integer.valueOf(matchId));

            Intent intent = new Intent(thisActivity, MatchCentreActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void checkHeader() {

    }

    /**
     * Key suffix the base class uses to pick this screen's ad settings.
     */
    @Override
    protected String getAdElementAttribute() {
        return "homePageSuffix";
    }

    /**
     * Buffer and playback progress are not displayed on this screen, so both callbacks are empty.
     */
    @Override
    public void setBufferPercent(int percent) {

    }

    @Override
    public void setProgressPercent(int percent) {

    }
}
