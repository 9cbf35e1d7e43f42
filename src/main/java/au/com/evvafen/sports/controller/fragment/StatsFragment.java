/*
 * Shows the stats tab for one match: a header with teams, venue, status, scores and a quarter
 * breakdown, above a list of home-versus-away stat rows. onCreateView looks up every widget once.
 * onResume builds a FullMatchFeed for the hosting MatchCentreActivity's match id and registers
 * this fragment as its observer. Each notification from that feed goes through update, loadData
 * and setValues to redraw the header and rows from the feed's latest data. The match status value
 * and whether the app name contains "Footy" decide which views and stat rows appear; header
 * buttons lead to a streaming dialog that switches or resumes app-wide audio, or to a
 * how-to-listen screen.
 */
package au.com.evvafen.sports.controller.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.action.UIAction;
import au.com.evvafen.sports.controller.activity.ActivityBase;
import au.com.evvafen.sports.controller.activity.HowToListenActivity;
import au.com.evvafen.sports.controller.activity.MatchCentreActivity;
import au.com.evvafen.sports.controller.activity.TeamActivity;
import au.com.evvafen.sports.controller.helper.FixtureHelpers;
import au.com.evvafen.sports.model.ApiManager;
import au.com.evvafen.sports.model.FullMatchFeed;
import au.com.evvafen.sports.model.FullMatchItem;
import au.com.evvafen.sports.model.MatchItem;
import au.com.evvafen.sports.model.MatchStats;
import au.com.evvafen.sports.model.StreamItem;
import au.com.evvafen.sports.model.TeamItem;
import au.com.evvafen.sports.view.AimTimer;

import com.bumptech.glide.Glide;
import com.renvolia.framework.model.Station;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

/**
 * Gets new data only through the java.util Observer callback update(), and only while a feed
 * started in onResume holds this fragment as an observer.
 */
public class StatsFragment extends Fragment implements Observer {

    /**
     * Refresh interval handed to the feed in initFeed, alongside the limit of 3 load errors.
     */
    private static final int FIXTURES_UPDATE_INTERVAL_SECS = 30;    // update fixtures every 30 seconds

    /**
     * App singleton cached in onCreate, which may leave it null; read by the badge handlers,
     * setUpStatsHeader, showStreamingDialog and changeStation.
     */
    private TripleMSportsApp app;
    /**
     * Replaced with a new object on every onResume and null before the first one; setValues checks
     * it before reading stats.
     */
    private FullMatchFeed fullMatchFeed;
    private TextView mTxtHomeMajorsAndMinors;
    private TextView mTxtAwayMajorsAndMinors;
    private TextView mTxtGameVenue;
    private TextView mTxtDate;
    private TextView mTxtTime;
    private TextView mTxtStream;

    /**
     * Visible from view creation until the first setValues pass, which hides it whether or not
     * data came back.
     */
    private View containerLoading;
    /**
     * Body separator, visible only while the feed holds stats data.
     */
    private View separatorBody;
    private ProgressBar prgLoading;
    private RelativeLayout mLytPeriodWrap;
    private LinearLayout mLytWrapButtons;
    /**
     * Header widgets are looked up inside statsHeader and stat rows inside statsList; in live
     * states the header background is swapped for a team-colour gradient.
     */
    private LinearLayout statsHeader, statsList;

    /**
     * Match clock in the header, started from startMmSs in PREMATCH and PLAYING and hidden in
     * SCHEDULED and COMPLETE.
     */
    private AimTimer mTimer;

    private ViewGroup mContainerHeader;
    private ImageButton mImgBtnHomeTeam;
    private ImageButton mImgBtnAwayTeam;

    /**
     * Both ids stay -1 until setUpStatsHeader copies them from the match; onTeamImageClicked
     * ignores negative ids, so a badge tapped before data arrives does nothing.
     */
    private int mAwayTeamId=-1;
    private int mHomeTeamId=-1;

    private View mContainerHomeScores;
    private View mContainerAwayScores;

    private TextView mTxtHomeScore;
    private TextView mTxtAwayScore;
    private TextView txtFullMatch;
    /**
     * Quarter cells written as goals.behinds from periodSummary entries 0 to 3.
     */
    private TextView txtFirstQHomeScore, txtFirstQAwayScore, txtSecondQHomeScore,
            txtSecondQAwayScore, txtThirdQHomeScore, txtThirdQAwayScore, txtFourthQHomeScore, txtFourthQAwayScore;

    /**
     * Shown only in live states when commentary exists and no stream of this match is already
     * playing; its tap opens the streaming dialog.
     */
    private Button mBtnNowStreamingMiddle;
    private Button mBtnHowToListenMiddle;

    /**
     * Overlay whose background is transparent for SCHEDULED and COMPLETE and white_80 in the live
     * states.
     */
    private LinearLayout mLytWhiteLayer;
    private ImageView mImgLiveAnim;

    //Stats TextViews
    private TextView txtTacklesHome, txtTacklesAway, txtDisposalsHome, txtDisposalsAway, txtHandballsHome, txtHandballsAway, txtMarksHome,
        txtMarksAway, txtHitOutsHome, txtHitOutsAway, txtFreesForHome, txtFreesForAway, txtFreesAgainstHome, txtFreesAgainstAway,
        txtInside50Home, txtInside50Away, txtKicksHome, txtKicksAway, txtGoalsHome, txtGoalsAway, txtBehindsHome, txtBehindsAway,
        txtTriesHome, txtTriesAway, txtConversionsHome, txtConversionsAway, txtFieldGoalsHome, txtFieldGoalsAway, txtPenaltyGoalsHome,
        txtPenaltyGoalsAway, txtPenaltiesConcededHome, txtPenaltiesConcededAway, txtOffloadsHome, txtOffloadsAway, txtErrorsHome, txtErrorsAway,
        txtCompletedSetsHome, txtCompletedSetsAway;

    /**
     * One row per stat; setUpStats only ever sets these to VISIBLE and never to GONE.
     */
    private LinearLayout lytDisposals, lytHandballs, lytMarks, lytHitOuts, lytFreesFor, lytFreesAgainst, lytInside50,
    lytKicks, lytGoals, lytBehinds, lytTries, lytConversions, lytFieldGoals, lytPenaltyGoals, lytPenaltiesConceded,
        lytTackles, lytOffloads, lytErrors, lytCompletedSets;

    /**
     * Each row has a divider that setUpStats shows together with it.
     */
    private View dividerDisposals, dividerHandballs, dividerMarks, dividerHitOuts, dividerFreesFor, dividerFreesAgainst, dividerInside50,
            dividerKicks, dividerGoals, dividerBehinds, dividerTries, dividerConversions, dividerFieldGoals, dividerPenaltyGoals, dividerPenaltiesConceded,
        dividerTackles, dividerOffloads, dividerErrors, dividerCompletedSets;

    //Passable Variables for Animating the timer updates.
    String startMmSs = "00:00", endTimeMsSs = "40:00";

    /**
     * False for the first feed notification after view creation and true for every later one;
     * setUpStatsHeader reads it to decide whether to start the timer when the feed gives no
     * currentTime.
     */
    boolean update = false;

    /**
     * Count of feed notifications since onCreateView; update() reads it before incrementing to set
     * the update flag.
     */
    int updateNumber = 0;

    /**
     * Builds the fragment with an empty argument bundle; the match id instead comes from the
     * hosting activity in initFeed.
     */
    public static StatsFragment newInstance() {

        StatsFragment fragment = new StatsFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Public no-argument constructor, which the Android framework needs in order to recreate the
     * fragment.
     */
    public StatsFragment() {
        super();
    }

    /**
     * Create the fragment view
     *
     * @param inflater           inflate the layout
     * @param container          root container
     * @param savedInstanceState saved instance bundle
     * @return the root view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns no view when the app singleton is missing or its framework flag is false;
        // setValues checks getView() for this case and then draws nothing.
        TripleMSportsApp instance = TripleMSportsApp.getInstance();
        if (instance == null || !instance.frameworkInitialised) return null;

        // Both counters are reset only here and not in onResume, so a new view treats its next
        // feed notification as the first one.
        update = false;
        updateNumber = 0;

        // Period length string: 30:00 when the app name contains Footy, otherwise the 40:00
        // default set on the field.
        if(getString(R.string.app_name).contains("Footy"))  endTimeMsSs = "30:00";


        // Inflated without attaching; the fragment manager adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_stats, container, false);

        mContainerHeader = (ViewGroup)view.findViewById(R.id.containerHeader);
        separatorBody = view.findViewById(R.id.separatorBody);
        containerLoading = view.findViewById(R.id.containerLoading);

        // Starts in the loading state with the body separator hidden; setValues reverses both on
        // its first pass.
        containerLoading.setVisibility(View.VISIBLE);
        separatorBody.setVisibility(View.GONE);

        prgLoading = (ProgressBar) view.findViewById(R.id.prgLoading);
        // Tints the spinner's indeterminate drawable with the primary colour using MULTIPLY mode.
        prgLoading.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.primary),
                PorterDuff.Mode.MULTIPLY);

        // Lookups below are scoped to these two containers, so each id only needs to be unique
        // within its own container.
        statsHeader = (LinearLayout) view.findViewById(R.id.statsHeader);
        statsList = (LinearLayout) view.findViewById(R.id.statsList);

        // The header itself is always shown; only its contents change with match status.
        statsHeader.setVisibility(View.VISIBLE);

        //Setting up the views.
        mTxtHomeMajorsAndMinors = ((TextView) statsHeader.findViewById(R.id.txtHomeTeamMajorsAndMinors));
        mTxtAwayMajorsAndMinors = ((TextView) statsHeader.findViewById(R.id.txtAwayTeamMajorsAndMinors));
        mTxtGameVenue = ((TextView) statsHeader.findViewById(R.id.txtGameVenue));
        mTxtStream = (TextView) statsHeader.findViewById(R.id.txtStream);
        mTxtDate = (TextView) statsHeader.findViewById(R.id.txtDate);
        mTxtTime = (TextView) statsHeader.findViewById(R.id.txtTime);
        txtFullMatch = (TextView) statsHeader.findViewById(R.id.txtFullMatch);
        mImgLiveAnim = (ImageView) statsHeader.findViewById(R.id.imgLiveAnim);
        mImgBtnHomeTeam = (ImageButton) statsHeader.findViewById(R.id.imgHomeTeam);
        mImgBtnAwayTeam = (ImageButton) statsHeader.findViewById(R.id.imgAwayTeam);

        mContainerHomeScores = statsHeader.findViewById(R.id.containerHomeScores);
        mContainerAwayScores = statsHeader.findViewById(R.id.containerAwayScores);


        mTxtHomeScore = ((TextView) statsHeader.findViewById(R.id.txtHomeTeamScore));
        mTxtAwayScore = ((TextView) statsHeader.findViewById(R.id.txtAwayTeamScore));

        txtFirstQHomeScore = ((TextView) statsHeader.findViewById(R.id.txtFirstQHomeScore));
        txtFirstQAwayScore = ((TextView) statsHeader.findViewById(R.id.txtFirstQAwayScore));

        txtSecondQHomeScore = ((TextView) statsHeader.findViewById(R.id.txtSecondQHomeScore));
        txtSecondQAwayScore = ((TextView) statsHeader.findViewById(R.id.txtSecondQAwayScore));

        txtThirdQHomeScore = ((TextView) statsHeader.findViewById(R.id.txtThirdQHomeScore));
        txtThirdQAwayScore = ((TextView) statsHeader.findViewById(R.id.txtThirdQAwayScore));

        txtFourthQHomeScore = ((TextView) statsHeader.findViewById(R.id.txtFourthQHomeScore));
        txtFourthQAwayScore = ((TextView) statsHeader.findViewById(R.id.txtFourthQAwayScore));

        mBtnNowStreamingMiddle = (Button)statsHeader.findViewById(R.id.btnNowStreamingMiddle);
        mBtnHowToListenMiddle = (Button)statsHeader.findViewById(R.id.btnHowToListenMiddle);
        mLytWhiteLayer = (LinearLayout)statsHeader.findViewById(R.id.lytWhiteLayer);
        mLytWrapButtons = (LinearLayout)statsHeader.findViewById(R.id.lytWrapButtons);

        // Custom timer view in the header; only startTimer and visibility are used on it here.
        mTimer = (AimTimer)statsHeader.findViewById(R.id.timer);

        //Stats Variables
        txtTacklesHome = (TextView)statsList.findViewById(R.id.txtTacklesHome);
        txtTacklesAway = (TextView)statsList.findViewById(R.id.txtTacklesAway);

        lytTackles = (LinearLayout)statsList.findViewById(R.id.lytTackles);

        // Quarter results block, looked up by the lytQuarterResults id.
        mLytPeriodWrap = (RelativeLayout)statsHeader.findViewById(R.id.lytQuarterResults);

        txtDisposalsHome = (TextView)statsList.findViewById(R.id.txtDisposalsHome);
        txtDisposalsAway = (TextView)statsList.findViewById(R.id.txtDisposalsAway);
        txtHandballsHome = (TextView)statsList.findViewById(R.id.txtHandballsHome);
        txtHandballsAway = (TextView)statsList.findViewById(R.id.txtHandballsAway);
        txtMarksHome = (TextView)statsList.findViewById(R.id.txtMarksHome);
        txtMarksAway = (TextView)statsList.findViewById(R.id.txtMarksAway);
        txtHitOutsHome = (TextView)statsList.findViewById(R.id.txtHitOutsHome);
        txtHitOutsAway = (TextView)statsList.findViewById(R.id.txtHitOutsAway);
        txtFreesForHome = (TextView)statsList.findViewById(R.id.txtFreesForHome);
        txtFreesForAway = (TextView)statsList.findViewById(R.id.txtFreesForAway);
        txtFreesAgainstHome = (TextView)statsList.findViewById(R.id.txtFreesAgainstHome);
        txtFreesAgainstAway = (TextView)statsList.findViewById(R.id.txtFreesAgainstAway);
        txtInside50Home = (TextView)statsList.findViewById(R.id.txtInside50Home);
        txtInside50Away = (TextView)statsList.findViewById(R.id.txtInside50Away);
        txtKicksHome = (TextView)statsList.findViewById(R.id.txtKicksHome);
        txtKicksAway = (TextView)statsList.findViewById(R.id.txtKicksAway);
        txtGoalsHome = (TextView)statsList.findViewById(R.id.txtGoalsHome);
        txtGoalsAway = (TextView)statsList.findViewById(R.id.txtGoalsAway);
        txtBehindsHome = (TextView)statsList.findViewById(R.id.txtBehindsHome);
        txtBehindsAway = (TextView)statsList.findViewById(R.id.txtBehindsAway);

        // Every stat row has a divider looked up here, 19 in all, matching the 19 row fields.
        dividerDisposals = statsList.findViewById(R.id.dividerDisposals);
        dividerHandballs = statsList.findViewById(R.id.dividerHandballs);
        dividerMarks = statsList.findViewById(R.id.dividerMarks);
        dividerHitOuts = statsList.findViewById(R.id.dividerHitOuts);
        dividerFreesFor = statsList.findViewById(R.id.dividerFreesFor);
        dividerFreesAgainst = statsList.findViewById(R.id.dividerFreesAgainst);
        dividerInside50 = statsList.findViewById(R.id.dividerInside50);
        dividerTries = statsList.findViewById(R.id.dividerTries);
        dividerConversions = statsList.findViewById(R.id.dividerConversions);
        dividerFieldGoals = statsList.findViewById(R.id.dividerFieldGoals);
        dividerPenaltyGoals = statsList.findViewById(R.id.dividerPenaltyGoals);
        dividerPenaltiesConceded = statsList.findViewById(R.id.dividerPenaltiesConceded);
        dividerTackles = statsList.findViewById(R.id.dividerTackles);
        dividerKicks = statsList.findViewById(R.id.dividerKicks);
        dividerGoals = statsList.findViewById(R.id.dividerGoals);
        dividerBehinds = statsList.findViewById(R.id.dividerBehinds);
        dividerOffloads = statsList.findViewById(R.id.dividerOffloads);
        dividerErrors = statsList.findViewById(R.id.dividerErrors);
        dividerCompletedSets = statsList.findViewById(R.id.dividerCompletedSets);

        lytDisposals = (LinearLayout)statsList.findViewById(R.id.lytDisposals);
        lytHandballs = (LinearLayout)statsList.findViewById(R.id.lytHandballs);
        lytMarks = (LinearLayout)statsList.findViewById(R.id.lytMarks);
        lytHitOuts = (LinearLayout)statsList.findViewById(R.id.lytHitOuts);
        lytFreesFor = (LinearLayout)statsList.findViewById(R.id.lytFreesFor);
        lytFreesAgainst = (LinearLayout)statsList.findViewById(R.id.lytFreesAgainst);
        lytInside50 = (LinearLayout)statsList.findViewById(R.id.lytInside50);
        lytKicks = (LinearLayout)statsList.findViewById(R.id.lytKicks);
        lytGoals = (LinearLayout)statsList.findViewById(R.id.lytGoals);
        lytBehinds = (LinearLayout)statsList.findViewById(R.id.lytBehinds);


        txtTriesHome = (TextView)statsList.findViewById(R.id.txtTriesHome);
        txtTriesAway = (TextView)statsList.findViewById(R.id.txtTriesAway);
        txtConversionsHome = (TextView)statsList.findViewById(R.id.txtConversionsHome);
        txtConversionsAway = (TextView)statsList.findViewById(R.id.txtConversionsAway);
        txtFieldGoalsHome = (TextView)statsList.findViewById(R.id.txtFieldGoalsHome);
        txtFieldGoalsAway = (TextView)statsList.findViewById(R.id.txtFieldGoalsAway);
        txtPenaltyGoalsHome = (TextView)statsList.findViewById(R.id.txtPenaltyGoalsHome);
        txtPenaltyGoalsAway = (TextView)statsList.findViewById(R.id.txtPenaltyGoalsAway);
        txtPenaltiesConcededHome = (TextView)statsList.findViewById(R.id.txtPenaltiesConcededHome);
        txtPenaltiesConcededAway = (TextView)statsList.findViewById(R.id.txtPenaltiesConcededAway);
        txtOffloadsHome = (TextView)statsList.findViewById(R.id.txtOffloadsHome);
        txtOffloadsAway = (TextView)statsList.findViewById(R.id.txtOffloadsAway);
        txtErrorsHome = (TextView)statsList.findViewById(R.id.txtErrorsHome);
        txtErrorsAway = (TextView)statsList.findViewById(R.id.txtErrorsAway);
        txtCompletedSetsHome = (TextView)statsList.findViewById(R.id.txtCompletedSetsHome);
        txtCompletedSetsAway = (TextView)statsList.findViewById(R.id.txtCompletedSetsAway);

        lytTries = (LinearLayout)statsList.findViewById(R.id.lytTries);
        lytConversions = (LinearLayout)statsList.findViewById(R.id.lytConversions);
        lytFieldGoals = (LinearLayout)statsList.findViewById(R.id.lytFieldGoals);
        lytPenaltyGoals = (LinearLayout)statsList.findViewById(R.id.lytPenaltyGoals);
        lytPenaltiesConceded = (LinearLayout)statsList.findViewById(R.id.lytPenaltiesConceded);
        lytOffloads = (LinearLayout)statsList.findViewById(R.id.lytOffloads);
        lytErrors = (LinearLayout)statsList.findViewById(R.id.lytErrors);
        lytCompletedSets = (LinearLayout)statsList.findViewById(R.id.lytCompletedSets);




        // Reads mHomeTeamId when tapped rather than when set up, so the listener sees ids filled
        // in later by setUpStatsHeader.
        mImgBtnHomeTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTeamImageClicked(mHomeTeamId);
            }
        });


        mImgBtnAwayTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTeamImageClicked(mAwayTeamId);
            }
        });

        return view;
    }


    /**
     * Opens TeamActivity under the "teamId" extra, taking the id from the teams feed item.
     * Negative ids, such as the -1 default, and ids unknown to the teams feed are ignored without
     * any message.
     */
    private void onTeamImageClicked(int teamId){
        if(teamId>=0) {
            TeamItem item = app.teamsFeed.getTeam(teamId);
            if (item == null) return;
            Intent intent = new Intent(app, TeamActivity.class);
            intent.putExtra("teamId", item.getTeamId());
            startActivity(intent);
        }
    }

    /**
     * Fragment creation
     *
     * @param savedInstanceState instance bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only caches the singleton; when it is null or the framework flag is false, onCreateView
        // also returns no view.
        super.onCreate(savedInstanceState);

        app = TripleMSportsApp.getInstance();
        if (app == null || !app.frameworkInitialised) return;
    }

    /**
     * Initialise the full match feed
     */
    private void initFeed() {
        // The cast ties this fragment to MatchCentreActivity, whose mMatchId selects the feed URL;
        // any other host throws ClassCastException here.
        final MatchCentreActivity activity = (MatchCentreActivity) getActivity();

        // A new feed on every call; the old one was stopped and detached in onPause and is then
        // simply dropped.
        fullMatchFeed = new FullMatchFeed();
        fullMatchFeed.setUrl(ApiManager.getFullMatchUrl(activity.mMatchId));
        // The feed gets the error limit of 3 and the refresh interval of
        // FIXTURES_UPDATE_INTERVAL_SECS.
        fullMatchFeed.setMaxLoadErrors(3);
        fullMatchFeed.setUpdateInterval(FIXTURES_UPDATE_INTERVAL_SECS);
        // Registering before startFeed means a notification from the first load can reach
        // update().
        fullMatchFeed.addObserver(this);
        fullMatchFeed.startFeed();
    }


    /**
     * Start the feed when the fragment resumes
     */
    @Override
    public void onResume() {
        // Each resume starts a new feed. Because update and updateNumber are not reset here, after
        // a pause that kept the view the first notification of the new feed already counts as a
        // repeat.
        super.onResume();

        // Builds and starts the feed for this resume; it is stopped again in onPause.
        initFeed();
    }

    /**
     * Called only from update(); all drawing happens in setValues.
     */
    private void loadData() {
        setValues();
    }

    /**
     * Redraws the header and stat rows from the feed's current data. The drawing is handed to
     * UIAction with the activity, inside its runOnUiThread override.
     */
    public void setValues(){

        // There is no activity once the fragment is detached, and no view when onCreateView
        // returned none, so a late feed update is dropped.
        if (getActivity() == null || getView() == null) {
            return;
        }
        // The anonymous UIAction receives the activity both when built and when run.
        new UIAction<Object>(getActivity()) {
            @Override
            public void runOnUiThread(Object o) {

                // Needs the feed, its stats and the stats data to all be present. Otherwise only
                // the separator is hidden and the loading view cleared, and header text from an
                // earlier pass stays.
                if(fullMatchFeed != null && fullMatchFeed.getStats() != null && fullMatchFeed.getStats().data != null) {

                    // The header is drawn first, then the rows; both read the same data object,
                    // whose homeTeamStats and awayTeamStats go to setUpStats.
                    setUpStatsHeader(fullMatchFeed.getStats().data);

                    setUpStats(fullMatchFeed.getStats().data.homeTeamStats, fullMatchFeed.getStats().data.awayTeamStats);

                    separatorBody.setVisibility(View.VISIBLE);
                } else {
                    separatorBody.setVisibility(View.GONE);
                }

                // Hidden on every pass, with or without data, so an empty feed leaves a blank body
                // rather than a spinner.
                containerLoading.setVisibility(View.GONE);

            }
        }.run(getActivity());
    }

    /**
     * The null check covers a fragment destroyed before its first resume, when no feed exists yet.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (fullMatchFeed != null) {
            fullMatchFeed.stopFeed();
            fullMatchFeed.deleteObserver(this);
        }
    }

    /**
     * Stops the feed built in the last onResume and removes this observer; the next onResume
     * builds another feed.
     */
    @Override
    public void onPause() {
        super.onPause();
        fullMatchFeed.stopFeed();
        fullMatchFeed.deleteObserver(this);
    }

    /**
     * Fills the header in three status branches: SCHEDULED; COMPLETE; and PREMATCH, PLAYING and
     * POSTMATCH together. Any other status changes only the listeners, venue, team ids and badges.
     * The same views are reused as the status changes between updates, so each branch sets
     * visibility for the views it uses.
     */
    private void setUpStatsHeader(final FullMatchItem match) {

        //This will be the same for all of the statuses, i.e. it'll just need to be set!
        if(match != null) {

            // Listeners are set again on each update, so they use the latest match object.
            mBtnNowStreamingMiddle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStreamingDialog(match);
                }
            });

            mBtnHowToListenMiddle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the match id under "matchId" in a bundle to HowToListenActivity.
                    Intent intent = new Intent(getActivity(), HowToListenActivity.class);

                    Bundle b = new Bundle();
                    b.putInt("matchId",match.id);
                    intent.putExtras(b);

                    startActivity(intent);

                }
            });

            // Venue name is upper-cased; venue and its name are read directly from the match.
            mTxtGameVenue.setText(match.venue.name.toUpperCase());

            // Stored for the badge click handlers, which read these fields when tapped.
            mHomeTeamId=match.homeTeam.id;
            mAwayTeamId=match.awayTeam.id;

            // Logo URL from the teams feed, or null when the team id is unknown; getTeam is called
            // twice for each team.
            String homeTeamImageUrl = (app.teamsFeed.getTeam(mHomeTeamId) != null)?app.teamsFeed.getTeam(mHomeTeamId).getLogoUrl():null;
            String awayTeamImageUrl = (app.teamsFeed.getTeam(mAwayTeamId) != null)?app.teamsFeed.getTeam(mAwayTeamId).getLogoUrl():null;


            //Set the teams
            if((homeTeamImageUrl != null && !homeTeamImageUrl.isEmpty())){
                // A badge is loaded only for a non-empty URL; otherwise the button keeps its
                // current image.
                Glide.with(getActivity())
                        .load(homeTeamImageUrl)
                        .into(mImgBtnHomeTeam);
            }

            // Same rule for the away badge.
            if((awayTeamImageUrl != null && !awayTeamImageUrl.isEmpty())){
                Glide.with(getActivity())
                        .load(awayTeamImageUrl)
                        .into(mImgBtnAwayTeam);
            }

            // SCHEDULED: date and time shown; scores, live icon, timer, label and streaming button
            // hidden. The Footy app hides the quarter block, other apps hide the button row.
            if (match.statusValue == MatchItem.SCHEDULED) {

                mTxtDate.setVisibility(View.VISIBLE);
                mTxtTime.setVisibility(View.VISIBLE);
                txtFullMatch.setVisibility(View.GONE);
                mBtnNowStreamingMiddle.setVisibility(View.GONE);
                mImgLiveAnim.setVisibility(View.GONE);
                mTimer.setVisibility(View.GONE);

                if (!getString(R.string.app_name).contains("Footy")) mLytWrapButtons.setVisibility(View.GONE);
                else mLytPeriodWrap.setVisibility(View.GONE);

                mContainerHomeScores.setVisibility(View.GONE);
                mContainerAwayScores.setVisibility(View.GONE);

                // Date and time come from the same FixtureHelpers pair used by COMPLETE and
                // POSTMATCH.
                String dateText = FixtureHelpers.getDateDisplayStringScheduled(match);
                mTxtDate.setText(dateText);

                //display time string
                String timeText = FixtureHelpers.getTimeDisplayStringScheduled(match);
                // Lower-cased with a leading space so it reads after the date; if the helper
                // returned "7:40PM" the view would show " 7:40pm".
                mTxtTime.setText(" "+timeText.toLowerCase());

                //set commentary visibility
                if (match.isCommentaryAvailable) {
                    mTxtStream.setVisibility(View.VISIBLE);
                } else {
                    mTxtStream.setVisibility(View.GONE);
                }

                // Flat no-live-match background and a transparent overlay; the live branch
                // replaces them with a gradient and white_80.
                statsHeader.setBackgroundColor(getResources().getColor(R.color.background_no_live_match));
                mLytWhiteLayer.setBackgroundColor(getResources().getColor(R.color.transparent));

            } else if(match.statusValue == MatchItem.COMPLETE){
                // COMPLETE: date, time and a "Full Time" label shown; timer, live icon, streaming
                // button and commentary text hidden.
                String dateText = FixtureHelpers.getDateDisplayStringScheduled(match);
                mTxtDate.setText(dateText);

                //display time string
                String timeText = FixtureHelpers.getTimeDisplayStringScheduled(match);
                mTxtTime.setText(" "+timeText.toLowerCase());

                mTxtDate.setVisibility(View.VISIBLE);
                mTxtTime.setVisibility(View.VISIBLE);
                txtFullMatch.setVisibility(View.VISIBLE);
                txtFullMatch.setText("Full Time");

                // With all caps the label renders as FULL TIME.
                txtFullMatch.setAllCaps(true);
                mImgLiveAnim.setVisibility(View.GONE);
                mBtnNowStreamingMiddle.setVisibility(View.GONE);
                mTimer.setVisibility(View.GONE);

                mTxtStream.setVisibility(View.GONE);

                // In the Footy app, quarter cells are written only for entries that exist. With
                // two entries only Q1 and Q2 change, and Q3 and Q4 keep their earlier text; other
                // apps hide the block.
                if (getString(R.string.app_name).contains("Footy")) {

                    if (match.scoring.periodSummary != null && !match.scoring.periodSummary.isEmpty()) {
                        mLytPeriodWrap.setVisibility(View.VISIBLE);

                        if (match.scoring.periodSummary.get(0) != null) {
                            // An entry with homeGoals 3 and homeBehinds 4 shows as "3.4".
                            txtFirstQHomeScore.setText(match.scoring.periodSummary.get(0).homeGoals + "." + match.scoring.periodSummary.get(0).homeBehinds);
                            txtFirstQAwayScore.setText(match.scoring.periodSummary.get(0).awayGoals + "." + match.scoring.periodSummary.get(0).awayBehinds);
                        }
                        if (match.scoring.periodSummary.size() >= 2 && match.scoring.periodSummary.get(1) != null) {
                            txtSecondQHomeScore.setText(match.scoring.periodSummary.get(1).homeGoals + "." + match.scoring.periodSummary.get(1).homeBehinds);
                            txtSecondQAwayScore.setText(match.scoring.periodSummary.get(1).awayGoals + "." + match.scoring.periodSummary.get(1).awayBehinds);
                        }
                        if (match.scoring.periodSummary.size() >= 3 && match.scoring.periodSummary.get(2) != null) {
                            txtThirdQHomeScore.setText(match.scoring.periodSummary.get(2).homeGoals + "." + match.scoring.periodSummary.get(2).homeBehinds);
                            txtThirdQAwayScore.setText(match.scoring.periodSummary.get(2).awayGoals + "." + match.scoring.periodSummary.get(2).awayBehinds);
                        }
                        if (match.scoring.periodSummary.size() >= 4 && match.scoring.periodSummary.get(3) != null) {
                            txtFourthQHomeScore.setText(match.scoring.periodSummary.get(3).homeGoals + "." + match.scoring.periodSummary.get(3).homeBehinds);
                            txtFourthQAwayScore.setText(match.scoring.periodSummary.get(3).awayGoals + "." + match.scoring.periodSummary.get(3).awayBehinds);
                        }
                    }

                } else mLytPeriodWrap.setVisibility(View.GONE);

                // Final totals go in the score containers, which stay visible for a completed
                // match.
                mContainerHomeScores.setVisibility(View.VISIBLE);
                mContainerAwayScores.setVisibility(View.VISIBLE);

                mTxtHomeScore.setText(Integer.toString(match.homeScore));
                mTxtAwayScore.setText(Integer.toString(match.awayScore));

                // Shown only when the majors-and-minors setting is on, with each null part
                // replaced by "0"; homeGoals 12 and homeBehinds null give "12.0". This code only
                // ever makes these views visible.
                if(TripleMSportsApp.getInstance().getShowMajorsAndMinors()){
                    String homescoreMajorsAndMinorsText = (match.homeGoals != null?match.homeGoals:"0") +
                            "." + (match.homeBehinds != null?match.homeBehinds:"0");
                    String awayscoreMajorsAndMinorsText = (match.awayGoals != null?match.awayGoals:"0")+
                            "."+(match.awayBehinds != null?match.awayBehinds:"0");

                    mTxtHomeMajorsAndMinors.setText(homescoreMajorsAndMinorsText);
                    mTxtAwayMajorsAndMinors.setText(awayscoreMajorsAndMinorsText);

                    mTxtHomeMajorsAndMinors.setVisibility(View.VISIBLE);
                    mTxtAwayMajorsAndMinors.setVisibility(View.VISIBLE);

                }

                // Same flat background and transparent overlay as SCHEDULED.
                statsHeader.setBackgroundColor(getResources().getColor(R.color.background_no_live_match));
                mLytWhiteLayer.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else if (match.statusValue == MatchItem.PREMATCH ||
                    match.statusValue == MatchItem.PLAYING ||
                    match.statusValue == MatchItem.POSTMATCH) {

                // Live states in the Footy app always show the quarter block and the optional
                // majors-and-minors text.
                if(getString(R.string.app_name).contains("Footy")) {

                    mLytPeriodWrap.setVisibility(View.VISIBLE);

                    // Same "0" default for each null goals or behinds part as in the COMPLETE
                    // branch.
                    if(TripleMSportsApp.getInstance().getShowMajorsAndMinors()){

                        String homescoreMajorsAndMinorsText = (match.homeGoals != null?match.homeGoals:"0") +
                                "." + (match.homeBehinds != null?match.homeBehinds:"0");
                         String awayscoreMajorsAndMinorsText = (match.awayGoals != null?match.awayGoals:"0")+
                                 "."+(match.awayBehinds != null?match.awayBehinds:"0");

                        mTxtHomeMajorsAndMinors.setText(homescoreMajorsAndMinorsText);
                        mTxtAwayMajorsAndMinors.setText(awayscoreMajorsAndMinorsText);

                        mTxtHomeMajorsAndMinors.setVisibility(View.VISIBLE);
                        mTxtAwayMajorsAndMinors.setVisibility(View.VISIBLE);

                    }

                    // Unlike COMPLETE, a missing or null quarter is written as "-"; with two
                    // entries Q1 and Q2 get scores and Q3 and Q4 show "-".
                    if (match.scoring.periodSummary != null && !match.scoring.periodSummary.isEmpty()) {
                        if (match.scoring.periodSummary.get(0) != null) {
                            txtFirstQHomeScore.setText(match.scoring.periodSummary.get(0).homeGoals + "." + match.scoring.periodSummary.get(0).homeBehinds);
                            txtFirstQAwayScore.setText(match.scoring.periodSummary.get(0).awayGoals + "." + match.scoring.periodSummary.get(0).awayBehinds);
                        } else {
                            txtFirstQHomeScore.setText("-");
                            txtFirstQAwayScore.setText("-");
                        }
                        if (match.scoring.periodSummary.size() >= 2 && match.scoring.periodSummary.get(1) != null) {
                            txtSecondQHomeScore.setText(match.scoring.periodSummary.get(1).homeGoals + "." + match.scoring.periodSummary.get(1).homeBehinds);
                            txtSecondQAwayScore.setText(match.scoring.periodSummary.get(1).awayGoals + "." + match.scoring.periodSummary.get(1).awayBehinds);
                        } else {
                            txtSecondQHomeScore.setText("-");
                            txtSecondQAwayScore.setText("-");
                        }
                        if (match.scoring.periodSummary.size() >= 3 && match.scoring.periodSummary.get(2) != null) {
                            txtThirdQHomeScore.setText(match.scoring.periodSummary.get(2).homeGoals + "." + match.scoring.periodSummary.get(2).homeBehinds);
                            txtThirdQAwayScore.setText(match.scoring.periodSummary.get(2).awayGoals + "." + match.scoring.periodSummary.get(2).awayBehinds);
                        } else {
                            txtThirdQHomeScore.setText("-");
                            txtThirdQAwayScore.setText("-");
                        }
                        if (match.scoring.periodSummary.size() >= 4 && match.scoring.periodSummary.get(3) != null) {
                            txtFourthQHomeScore.setText(match.scoring.periodSummary.get(3).homeGoals + "." + match.scoring.periodSummary.get(3).homeBehinds);
                            txtFourthQAwayScore.setText(match.scoring.periodSummary.get(3).awayGoals + "." + match.scoring.periodSummary.get(3).awayBehinds);
                        } else {
                            txtFourthQHomeScore.setText("-");
                            txtFourthQAwayScore.setText("-");
                        }
                    } else {
                        // With no summary yet, all eight cells show "-".
                        txtFirstQHomeScore.setText("-");
                        txtFirstQAwayScore.setText("-");
                        txtSecondQHomeScore.setText("-");
                        txtSecondQAwayScore.setText("-");
                        txtThirdQHomeScore.setText("-");
                        txtThirdQAwayScore.setText("-");
                        txtFourthQHomeScore.setText("-");
                        txtFourthQAwayScore.setText("-");
                    }
                }

                // The label is shown in every live state; its text is chosen below from commentary
                // and streaming state.
                txtFullMatch.setVisibility(View.VISIBLE);

                // Commentary text is hidden in live states, where the buttons and label take its
                // place.
                mTxtStream.setVisibility(View.GONE);

                // True only when audio is playing and the current station's "id" equals one of
                // this match's stream keys.
                boolean isStreamingFeatured = false;

                if (match.isCommentaryAvailable) {

                    // Footy app with commentary but no stream items: a "Now" label and the
                    // how-to-listen button, with no live icon, streaming button or button row.
                    if(getString(R.string.app_name).contains("Footy")
                            && (match.streamItems == null || match.streamItems.isEmpty())) {

                        mBtnNowStreamingMiddle.setVisibility(View.GONE);
                        txtFullMatch.setText("Now");
                        txtFullMatch.setAllCaps(true);
                        mImgLiveAnim.setVisibility(View.GONE);

                        mLytWrapButtons.setVisibility(View.GONE);
                        mBtnHowToListenMiddle.setVisibility(View.VISIBLE);

                    } else {
                        // Otherwise the live icon's drawable is started as an AnimationDrawable,
                        // so the icon must hold an animation-list drawable or the cast throws.
                        mBtnHowToListenMiddle.setVisibility(View.GONE);
                        ((AnimationDrawable) mImgLiveAnim.getDrawable()).start();
                        mImgLiveAnim.setVisibility(View.VISIBLE);

                        // What the label says depends on whether the app is already playing audio.
                        if (app.isPlaying()) {

                            // Is the station currently playing one of this match's streams?
                            if (match.streamItems != null && !match.streamItems.isEmpty()) {
                                // Stream items are checked only when the list exists and is not
                                // empty.
                                for (StreamItem stream : match.streamItems) {
                                    // Compares the current station's "id" value with each stream
                                    // key; the first match ends the loop.
                                    if (app.currentStation.getValue("id").equals(stream.key)) {
                                        isStreamingFeatured = true;
                                        break;
                                    }
                                }
                            }

                            // This match is already playing: mixed-case "LIVE - Now Streaming" and
                            // no button row. Another station is playing: "LIVE" with the row
                            // shown.
                            if (isStreamingFeatured) {
                                txtFullMatch.setText("LIVE - Now Streaming");
                                txtFullMatch.setAllCaps(false);
                                mLytWrapButtons.setVisibility(View.GONE);
                            } else {
                                txtFullMatch.setText("Live");
                                txtFullMatch.setAllCaps(true);
                                mLytWrapButtons.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Nothing playing: the streaming button is shown. With stream items
                            // the label is LIVE and the row is shown. Without them the label falls
                            // back to NOW and the icon started above is hidden again.
                            mBtnNowStreamingMiddle.setVisibility(View.VISIBLE);
                            if (match.streamItems != null && !match.streamItems.isEmpty()) {
                                txtFullMatch.setText("Live");
                                txtFullMatch.setAllCaps(true);
                                mLytWrapButtons.setVisibility(View.VISIBLE);
                            } else {
                                txtFullMatch.setText("Now");
                                txtFullMatch.setAllCaps(true);
                                mImgLiveAnim.setVisibility(View.GONE);
                                mLytWrapButtons.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // No commentary: a "Now" label with no icon, streaming button or button row.
                    mBtnNowStreamingMiddle.setVisibility(View.GONE);
                    txtFullMatch.setText("Now");
                    txtFullMatch.setAllCaps(true);
                    mImgLiveAnim.setVisibility(View.GONE);
                    mLytWrapButtons.setVisibility(View.GONE);

                    // Only the Footy app offers the how-to-listen button when no commentary
                    // exists.
                    if(getString(R.string.app_name).contains("Footy")) mBtnHowToListenMiddle.setVisibility(View.VISIBLE);

                    else mBtnHowToListenMiddle.setVisibility(View.GONE);
                }


                // Score containers are shown in every live state.
                mContainerHomeScores.setVisibility(View.VISIBLE);
                mContainerAwayScores.setVisibility(View.VISIBLE);

                // Scores are written only when present, so a null score leaves the previous text
                // in place.
                if (match.homeScore != null) mTxtHomeScore.setText(Integer.toString(match.homeScore));

                if (match.awayScore != null)
                    mTxtAwayScore.setText(Integer.toString(match.awayScore));

                mTxtDate.setVisibility(View.VISIBLE);
                mTxtTime.setVisibility(View.VISIBLE);


                // POSTMATCH replaces the label with "Full Time", its caps following whatever flag
                // the streaming logic above set, and shows the scheduled date and time. PREMATCH
                // and PLAYING put the status description in the date slot, hide the time and run
                // the timer.
                if (match.statusValue == MatchItem.POSTMATCH) {
                    txtFullMatch.setText("Full Time");
                    mImgLiveAnim.setVisibility(View.GONE);

                    String dateText = FixtureHelpers.getDateDisplayStringScheduled(match);
                    mTxtDate.setText(dateText);

                    //display time string
                    String timeText = FixtureHelpers.getTimeDisplayStringScheduled(match);
                    mTxtTime.setText(" "+timeText.toLowerCase());

                } else {
                    // The status description, plus a trailing space, takes the place of the date
                    // text.
                    mTxtDate.setText(match.statusDescription+" ");
                    mTxtTime.setVisibility(View.GONE);


                    // A currentTime from the feed becomes startMmSs, and the timer restarts from
                    // it on every update. Without one, only the first notification since view
                    // creation, when update is false, starts the timer from the last known
                    // startMmSs, such as "00:00" before any time arrives; later passes leave it
                    // running.
                    if (match.currentTime != null){
                        startMmSs = match.currentTime;
                        mTimer.startTimer(startMmSs,null);
                    } else if(!update){
                        mTimer.startTimer(startMmSs,null);
                    }

                    // The timer is shown for PREMATCH and PLAYING only.
                    mTimer.setVisibility(View.VISIBLE);
                }

                //Header Box Colours
                if (app.teamsFeed.getTeam(match.homeTeam.id) != null
                        && app.teamsFeed.getTeam(match.awayTeam.id) != null) {
                    // Team colours are parsed as radix-16 text and then given a fixed alpha.
                    // Integer.parseInt throws NumberFormatException on non-hex text and on
                    // anything above 7FFFFFFF, so an eight-digit value starting with 8 to F
                    // fails here.
                    int homeColour = Integer.parseInt(app.teamsFeed.getTeam(match.homeTeam.id).getHexColor(), 16) | 0xF2000000;
                    // Example: "1E90FF" parses to 0x001E90FF, and the OR gives 0xF21E90FF, the
                    // same colour at alpha F2 (242 of 255). A six-digit value always ends up with
                    // exactly that alpha.
                    int awayColour = Integer.parseInt(app.teamsFeed.getTeam(match.awayTeam.id).getHexColor(), 16) | 0xF2000000;
                    // Runs left to right from home to away colour; when either team is unknown the
                    // header keeps its previous background.
                    GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{homeColour, awayColour});
                    statsHeader.setBackgroundDrawable(grad);
                }

                // The white_80 overlay is set in every live state.
                mLytWhiteLayer.setBackgroundColor(getResources().getColor(R.color.general_white_80));

            }
        }
    }

    /**
     * Writes home and away values into the rows and shows them, and does nothing unless both stats
     * objects are present. Tackles appear in every app; the Footy app adds ten more rows, other
     * apps add eight different ones.
     */
    private void setUpStats(MatchStats mHomeMatchStats, MatchStats mAwayMatchStats){

        if(mHomeMatchStats != null && mAwayMatchStats != null){

            // The tackles row is the only one shared by both branches.
            txtTacklesHome.setText(String.valueOf(mHomeMatchStats.tackles));
            txtTacklesAway.setText(String.valueOf(mAwayMatchStats.tackles));
            lytTackles.setVisibility(View.VISIBLE);
            dividerTackles.setVisibility(View.VISIBLE);

            // The same app-name test as in the header chooses which set of rows is filled.
            if(getString(R.string.app_name).contains("Footy")) {

                txtDisposalsHome.setText(String.valueOf(mHomeMatchStats.disposals));
                txtDisposalsAway.setText(String.valueOf(mAwayMatchStats.disposals));
                txtHandballsHome.setText(String.valueOf(mHomeMatchStats.handballs));
                txtHandballsAway.setText(String.valueOf(mAwayMatchStats.handballs));
                txtMarksHome.setText(String.valueOf(mHomeMatchStats.marks));
                txtMarksAway.setText(String.valueOf(mAwayMatchStats.marks));
                txtHitOutsHome.setText(String.valueOf(mHomeMatchStats.hitouts));
                txtHitOutsAway.setText(String.valueOf(mAwayMatchStats.hitouts));
                txtFreesForHome.setText(String.valueOf(mHomeMatchStats.freesFor));
                txtFreesForAway.setText(String.valueOf(mAwayMatchStats.freesFor));
                txtFreesAgainstHome.setText(String.valueOf(mHomeMatchStats.freesAgainst));
                txtFreesAgainstAway.setText(String.valueOf(mAwayMatchStats.freesAgainst));
                txtInside50Home.setText(String.valueOf(mHomeMatchStats.inside50s));
                txtInside50Away.setText(String.valueOf(mAwayMatchStats.inside50s));
                txtKicksHome.setText(String.valueOf(mHomeMatchStats.kicks));
                txtKicksAway.setText(String.valueOf(mAwayMatchStats.kicks));
                txtGoalsHome.setText(String.valueOf(mHomeMatchStats.goals));
                txtGoalsAway.setText(String.valueOf(mAwayMatchStats.goals));
                txtBehindsHome.setText(String.valueOf(mHomeMatchStats.behinds));
                txtBehindsAway.setText(String.valueOf(mAwayMatchStats.behinds));

                lytDisposals.setVisibility(View.VISIBLE);
                dividerDisposals.setVisibility(View.VISIBLE);
                lytHandballs.setVisibility(View.VISIBLE);
                dividerHandballs.setVisibility(View.VISIBLE);
                lytMarks.setVisibility(View.VISIBLE);
                dividerMarks.setVisibility(View.VISIBLE);
                lytHitOuts.setVisibility(View.VISIBLE);
                dividerHitOuts.setVisibility(View.VISIBLE);
                lytFreesFor.setVisibility(View.VISIBLE);
                dividerFreesFor.setVisibility(View.VISIBLE);
                lytFreesAgainst.setVisibility(View.VISIBLE);
                dividerFreesAgainst.setVisibility(View.VISIBLE);
                lytInside50.setVisibility(View.VISIBLE);
                dividerInside50.setVisibility(View.VISIBLE);
                lytKicks.setVisibility(View.VISIBLE);
                dividerKicks.setVisibility(View.VISIBLE);
                lytGoals.setVisibility(View.VISIBLE);
                dividerGoals.setVisibility(View.VISIBLE);
                lytBehinds.setVisibility(View.VISIBLE);
                dividerBehinds.setVisibility(View.VISIBLE);


            } else {
                txtTriesHome.setText(String.valueOf(mHomeMatchStats.tries));
                txtTriesAway.setText(String.valueOf(mAwayMatchStats.tries));
                // Made and attempted shown as a pair: conversions 3 with conversionAttempts 5
                // shows "3/5".
                txtConversionsHome.setText(String.valueOf(mHomeMatchStats.conversions)+"/"+String.valueOf(mHomeMatchStats.conversionAttempts));
                txtConversionsAway.setText(String.valueOf(mAwayMatchStats.conversions)+"/"+String.valueOf(mAwayMatchStats.conversionAttempts));
                txtFieldGoalsHome.setText(String.valueOf(mHomeMatchStats.fieldGoals)+"/"+String.valueOf(mHomeMatchStats.fieldGoalAttempts));
                txtFieldGoalsAway.setText(String.valueOf(mAwayMatchStats.fieldGoals)+"/"+String.valueOf(mAwayMatchStats.fieldGoalAttempts));
                txtPenaltyGoalsHome.setText(String.valueOf(mHomeMatchStats.penaltyGoals));
                txtPenaltyGoalsAway.setText(String.valueOf(mAwayMatchStats.penaltyGoals));
                txtPenaltiesConcededHome.setText(String.valueOf(mHomeMatchStats.penaltiesConceded));
                txtPenaltiesConcededAway.setText(String.valueOf(mAwayMatchStats.penaltiesConceded));
                txtOffloadsHome.setText(String.valueOf(mHomeMatchStats.offloads));
                txtOffloadsAway.setText(String.valueOf(mAwayMatchStats.offloads));
                txtErrorsHome.setText(String.valueOf(mHomeMatchStats.errors));
                txtErrorsAway.setText(String.valueOf(mAwayMatchStats.errors));
                // Completed sets use the same pair form with totalSets, e.g. "18/22".
                txtCompletedSetsHome.setText(String.valueOf(mHomeMatchStats.completeSets)+"/"+String.valueOf(mHomeMatchStats.totalSets));
                txtCompletedSetsAway.setText(String.valueOf(mAwayMatchStats.completeSets)+"/"+String.valueOf(mAwayMatchStats.totalSets));

                lytTries.setVisibility(View.VISIBLE);
                dividerTries.setVisibility(View.VISIBLE);
                lytConversions.setVisibility(View.VISIBLE);
                dividerConversions.setVisibility(View.VISIBLE);
                lytFieldGoals.setVisibility(View.VISIBLE);
                dividerFieldGoals.setVisibility(View.VISIBLE);
                lytPenaltyGoals.setVisibility(View.VISIBLE);
                dividerPenaltyGoals.setVisibility(View.VISIBLE);
                lytPenaltiesConceded.setVisibility(View.VISIBLE);
                dividerPenaltiesConceded.setVisibility(View.VISIBLE);
                lytOffloads.setVisibility(View.VISIBLE);
                dividerOffloads.setVisibility(View.VISIBLE);
                lytErrors.setVisibility(View.VISIBLE);
                dividerErrors.setVisibility(View.VISIBLE);
                lytCompletedSets.setVisibility(View.VISIBLE);
                dividerCompletedSets.setVisibility(View.VISIBLE);


            }

        }

    }

    /**
     * Java Observer callback. It sets update before loadData, so only the first notification after
     * view creation draws with update false: the count goes 0, draw with false, then 1; the next
     * call sets true, draws, and goes to 2.
     */
    @Override
    public void update(Observable observable, Object data) {
        // Notifications from any other Observable are ignored.
        if (observable == fullMatchFeed) {
            // The flag is never set back to false here; only onCreateView resets it.
            if(updateNumber > 0){
                update = true;
            }
            loadData();
            updateNumber++;
        }
    }

    /**
     * Takes the first stream item's key and description as the target station. The name falls back
     * to the current station's "location" value and the id to station 0's "id". Confirming calls
     * changeStation with that id and the match status; the negative button only closes the dialog.
     */
    private void showStreamingDialog(FullMatchItem match){

        String stationName = null;
        String stationId = null;

        // Only the first stream item is used, even when the match has several.
        if (match.streamItems != null && !match.streamItems.isEmpty()) {
            Iterator<StreamItem> streamItemIterator = match.streamItems.iterator();
            if (streamItemIterator.hasNext()) {
                StreamItem stream = streamItemIterator.next();
                stationId = stream.key;
                stationName = stream.description;
            }
        }

        // Used when there are no stream items; reads the current station from the app.
        if (stationName == null) {
            stationName = app.currentStation.getValue("location");
        }

        // The id fallback is independent of the name fallback, though both apply together when no
        // stream item exists.
        if (stationId == null) {
            // Fall back to the first station
            stationId = app.stations.getStation(0).getValue("id");
        }

        // Copied into finals so the positive-button listener can use them after this method
        // returns.
        final String finalStationId = stationId;
        final int statusValue = match.statusValue;

        // The wrapper gives the dialog the app's TripleMSportsTheme style whatever the activity's
        // own theme is.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.TripleMSportsTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        // The station name is formatted into both the title and body string resources.
        builder.setTitle(String.format(getActivity().getResources().getString(R.string.streaming_dialog_title), stationName));
        builder.setMessage(String.format(getActivity().getResources().getString(R.string.streaming_dialog_body), stationName));
        builder.setCancelable(true);
        // Cancelable, so tapping outside or pressing back closes the dialog without changing
        // station.
        builder.setPositiveButton(
                R.string.streaming_great,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        changeStation(finalStationId,statusValue);
                    }
                });

        builder.setNegativeButton(
                R.string.streaming_no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //nothing
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Two paths. When no station or a different one is current, the matching station from the list
     * is started unless on-demand audio is playing. When it is already current, it is resumed if
     * stopped, or a toast says it is already playing. Either way the host's playout feed is
     * started last.
     */
    private void changeStation(String stationId, int statusValue) {
        // Switch to the new station unless it is already the current one

        if (app.currentStation == null || !app.currentStation.getValue("id").equals(stationId)) {
            // The match status value is sent as the event value.
            app.analytics.sendAnalyticsEvent("Stream", "Stream Start", "Stream switch", statusValue);

            Station station = null;

            // Linear search by "id"; the first match wins, and station stays null when none
            // matches.
            ArrayList<Station> stations = app.stations.getStations();
            for (int i = 0; i < stations.size(); i++) {
                if (app.stations.getStation(i).getValue("id").equals(stationId)) {
                    station = app.stations.getStation(i);
                    break;
                }
            }

            // Only switch when nothing is playing on demand
            if (!app.isOnDemandPlaying()) {
                // Stop any existing stream
                app.stopStreaming();

                // With no matching station the stream stopped above stays stopped and nothing new
                // starts.
                if (station != null) {
                    // Start new stream
                    app.isListeningLiveMatch=true;
                    // Marks live-match listening, initialises the stream with the station, sets
                    // its high and low quality MIME types from the station's own values, then
                    // starts it.
                    app.initStream(station, false, false);
                    app.setMimeType(station.getValue("highQualitystreamMimeType"), station.getValue("lowQualitystreamMimeType"));
                    app.startStreaming();
                }
            }
        } else {
                // Resume current station

            if (!app.isPlaying()) {
                // Resuming is logged as "Stream start", while a switch is logged as "Stream
                // switch".
                app.startStreaming();
                app.analytics.sendAnalyticsEvent("Stream", "Stream Start", "Stream start", statusValue);
            } else {
                // Long toast when the chosen station is already playing.
                Toast.makeText(getActivity(), "You are already listening to the coverage", Toast.LENGTH_LONG).show();
            }
        }

        // Requires the host to extend ActivityBase; this runs after both paths, including the
        // toast case and the case where on-demand audio blocked the switch.
        ActivityBase activity = (ActivityBase) getActivity();
        activity.startPlayoutFeed();
    }
}
