/*
 * Shows one team's matches in two tabs, Upcoming and Results. onCreate reads the teamId extra and
 * walks the shared matches feed's fixtures, sorting that team's scheduled and completed matches
 * into two lists. It then calls setValues, which runs init to build the pager and tab strip. The
 * page adapter gets this activity and can pull either list through getItemsByListPosition. Without
 * a teamId extra, the loading overlay stays up and the tabs stay hidden. This screen overrides the
 * two-argument onCreate and, unlike the other screens, does not check that the framework is
 * initialised.
 */
package au.com.evvafen.sports.controller.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.controller.action.UIAction;
import au.com.evvafen.sports.controller.adapter.FixturePageAdapter;
import au.com.evvafen.sports.controller.adapter.FixtureRecyclerViewAdapter;
import au.com.evvafen.sports.model.MatchItem;
import au.com.evvafen.sports.model.MatchesFeed;
import au.com.evvafen.sports.model.RoundContainer;

import com.nshmura.recyclertablayout.RecyclerTabLayout;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.view.CustomViewPager;
import com.renvolia.framework.view.TypefaceSpan;

import java.util.ArrayList;

public class FixturesActivity extends ActivityBase {

    private Toolbar tlbMain;

    private View containerLoading;
    private ProgressBar prgLoading;
    private RelativeLayout lytTabs;
    private RecyclerTabLayout tabs;
    private CustomViewPager viewPager;
    private FixturePageAdapter adapter;
    private FixtureRecyclerViewAdapter tabAdapter;

    /**
     * False until init first runs; later calls skip building and only refresh the page adapter.
     */
    public boolean initialised;

    private int teamId;
    private ArrayList<MatchItem> comingUpMatches;
    private ArrayList<MatchItem> resultsMatches;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_fixtures);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, ActivityEventProxy activityEventProxy) {
        super.onCreate(savedInstanceState, activityEventProxy);

        pageName = "teamFixturesPage";

        Bundle data = getIntent().getExtras();

        // Runs before the extras check, so even without a team id the loading view is shown and
        // the tabs hidden.
        setUpControls();

        if (data != null && data.containsKey("teamId") && data.containsKey("teamId")) {
            teamId = data.getInt("teamId");

            // The team must exist in the feed, or the name lookup throws. A team named "Lions"
            // gets the title "LIONS MATCHES" once initToolbar uppercases it.
            initToolbar(tripleMSportsApp.teamsFeed.getTeam(teamId).name + " Matches");

            // Both lists are created fresh before loadData fills them, so the pages never see a
            // null list.
            comingUpMatches = new ArrayList<>();
            resultsMatches = new ArrayList<>();

            loadData();
            setValues();

        }
    }

    public ArrayList<MatchItem> getItemsByListPosition(int listPosition) {
        final MatchesFeed matchesFeed = tripleMSportsApp.allMatchesFeed;
        // Position 1 returns results and every other position, 0 included, returns upcoming. This
        // matches the tab order set up in init.
        switch (listPosition) {
            case 1:
                return resultsMatches;
            default:
                return comingUpMatches;
        }
    }

    private void initToolbar(String title) {

        tlbMain = (Toolbar) findViewById(R.id.tlbMain);
        setSupportActionBar(tlbMain);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        if (title != null) {
            // Uppercases the title before the span is applied, so the span covers the uppercased
            // text.
            SpannableString s = new SpannableString(title.toUpperCase());
            s.setSpan(new TypefaceSpan(this, getString(R.string.default_font)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ab.setTitle(s);
        }

        Drawable upArrow = getResources().getDrawable(R.drawable.sca_arrow_backward);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        ab.setHomeAsUpIndicator(upArrow);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setUpControls() {
        containerLoading = findViewById(R.id.containerLoading);
        containerLoading.setVisibility(View.VISIBLE);

        prgLoading = (ProgressBar) findViewById(R.id.prgLoading);
        // MULTIPLY tints the indeterminate spinner with the primary colour.
        prgLoading.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.MULTIPLY);

        tabs = (RecyclerTabLayout) findViewById(R.id.tabs);
        lytTabs = (RelativeLayout) findViewById(R.id.lytTabs);
        viewPager = (CustomViewPager)findViewById( R.id.viewPager );

        // Both tab views stay hidden until init has a pager to attach them to.
        tabs.setVisibility(View.GONE);
        lytTabs.setVisibility(View.GONE);
    }

    public void init() {

        // The first call shows the tabs and attaches the page adapter. With only two pages, an
        // offscreen limit of 3 keeps both pages alive. The tab labels are added in the order 0
        // Upcoming, 1 Results.
        if (!initialised) {
            tabs.setVisibility(View.VISIBLE);
            lytTabs.setVisibility(View.VISIBLE);

            adapter = new FixturePageAdapter(getSupportFragmentManager(), this);
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(onPageChangeListener);

            ArrayList<String> notificationItems = new ArrayList<>();
            notificationItems.add("Upcoming");
            notificationItems.add("Results");

            tabAdapter = new FixtureRecyclerViewAdapter(viewPager, this, notificationItems);

            tabs.setUpWithAdapter(tabAdapter);
            // The built-in indicator is made transparent, so the tab adapter's own views must show
            // which tab is selected.
            tabs.setIndicatorColor(Color.TRANSPARENT);
        } else {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        // The overlay is hidden only once a page adapter exists.
        if (adapter != null)
            containerLoading.setVisibility(View.GONE);

        initialised = true;
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the tab strip in step with swipes and rebinds the tab views so their selected
            // state updates.
            tabs.scrollToPosition(position);
            if (tabAdapter != null)
                tabAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageScrollStateChanged(int arg0) {}

    };

    @Override
    public void onResume() {
        super.onResume();

        showExitDialog = false;
    }

    private void loadData() {
        final MatchesFeed matchesFeed = tripleMSportsApp.allMatchesFeed;
        // Walks every round's items in feed order, skipping anything that is not a MatchItem. A
        // match counts when either its home or away team id equals teamId. COMPLETE matches go to
        // results and SCHEDULED ones to upcoming; any other status is dropped.
        for (RoundContainer roundContainer : matchesFeed.getFixtures()) {
            for (Object item : roundContainer.getItems()) {
                if (item instanceof MatchItem && (((MatchItem) item).homeTeam.id.equals(teamId) || ((MatchItem) item).awayTeam.id.equals(teamId))
                        && ((MatchItem) item).statusValue == MatchItem.COMPLETE) {
                    resultsMatches.add((MatchItem) item);
                } else if (item instanceof MatchItem && (((MatchItem) item).homeTeam.id.equals(teamId) || ((MatchItem) item).awayTeam.id.equals(teamId))
                        && ((MatchItem) item).statusValue == MatchItem.SCHEDULED) {
                    comingUpMatches.add((MatchItem) item);
                }
            }
        }
    }

    public void setValues() {
        // The runOnUiThread callback calls init and then hides the overlay again, which covers the
        // case where init left no adapter.
        new UIAction<Object>(this) {
            @Override
            public void runOnUiThread(Object o) {
                init();
                containerLoading.setVisibility(View.GONE);
            }
        }.run(this);
    }

    @Override
    protected String getAdElementAttribute() { return "fixturesPageSuffix"; }

    @Override
    public void setState(StreamingApplication.PlayerState state) { }

    @Override
    public void setProgressPercent(int progressPercent) { }

    @Override
    public void setBufferPercent(int bufferPercent) { }

    @Override
    protected void checkHeader() { }
}
