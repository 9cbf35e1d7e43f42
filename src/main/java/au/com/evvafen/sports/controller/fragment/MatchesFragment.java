/*
 * Hosts the matches screen: a view pager of rounds with a recycler tab strip, a loading overlay,
 * and an ad slot that BaseFragment fills on resume. Each resume restarts app.allMatchesFeed with a
 * ten-minute interval and registers this fragment as its observer. Each feed notification is
 * posted to the UI thread and runs init(), which builds the pager on the first call for a view and
 * afterwards only refreshes it. The observer is removed in onDestroy, and becoming the visible
 * menu page reports "matchesPage".
 */
package au.com.evvafen.sports.controller.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.controller.activity.ActivityBase;
import au.com.evvafen.sports.controller.adapter.MatchRecyclerViewAdapter;
import au.com.evvafen.sports.controller.adapter.MatchesPageAdapter;

import com.nshmura.recyclertablayout.RecyclerTabLayout;
import com.renvolia.framework.view.CustomViewPager;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public class MatchesFragment extends BaseFragment implements Observer {

    private RecyclerTabLayout tabs;
    private CustomViewPager viewPager;
    private MatchesPageAdapter adapter;
    private MatchRecyclerViewAdapter tabAdapter;
    public boolean initialised;
    private View containerLoading;
    /**
     * TimeUnit converts ten minutes to 600 seconds, the value passed to the feed's
     * setUpdateInterval.
     */
    private static final int FIXTURES_UPDATE_INTERVAL_SECS = (int) TimeUnit.MINUTES.toSeconds(10);

    @Override
    public void setMenuVisibility(final boolean visible) {
        if (visible && app != null) {
            ((ActivityBase) getActivity()).pageName = "matchesPage";
            app.sendKruxPageView(((ActivityBase) getActivity()).pageName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_matches, container, false);

        setUpControls();
        // Resetting the flag before init() makes every newly created view build its own pager and
        // tabs, rather than refreshing adapters left over from an earlier view.
        initialised = false;
        init();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading overlay stays up when there is no adapter yet or the feed reports an empty
        // fixture list. With an adapter present, a null feed or null fixture list hides it.
        if (adapter == null || (app.allMatchesFeed != null && app.allMatchesFeed.getFixtures() != null && app.allMatchesFeed.getFixtures().size() == 0)) {
            containerLoading.setVisibility(View.VISIBLE);
        } else {
            containerLoading.setVisibility(View.GONE);
        }
        initFeed();
    }

    private void setUpControls() {
        containerLoading = rootView.findViewById(R.id.containerLoading);
        containerLoading.setVisibility(View.VISIBLE);

        // add a place for ads
        mAdLayout = (ViewGroup) rootView.findViewById(R.id.lytAds);
        mAdContainer = (ViewGroup) rootView.findViewById(R.id.containerAd);
    }

    /**
     * The first call for each created view builds the pager and tabs and jumps to the live round,
     * or else the next scheduled round. Later calls, from feed updates, only refresh the page
     * adapter.
     */
    public void init(){
        if (!initialised) {

            tabs = (RecyclerTabLayout)rootView.findViewById(R.id.tabs);
            viewPager = (CustomViewPager)rootView.findViewById(R.id.viewPager);

            // The child fragment manager is used because the page fragments are nested inside this
            // fragment.
            adapter = new MatchesPageAdapter(getChildFragmentManager(), getActivity());
            // Keeps three pages on each side of the current one alive, so neighbouring rounds are
            // not rebuilt while swiping.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(onPageChangeListener);

            tabAdapter = new MatchRecyclerViewAdapter(viewPager, getContext(), app.allMatchesFeed.getFixtures());
            tabs.setUpWithAdapter(tabAdapter);
            tabs.setIndicatorColor(Color.TRANSPARENT);
            // In live mode the pager opens on the round with the live match; otherwise it opens on
            // the next scheduled round. Either way, the tab strip is scrolled to the same index.
            if ( app.allMatchesFeed.liveCalls){
                if (app.allMatchesFeed.liveFixtureIndex <= viewPager.getAdapter().getCount() )
                    viewPager.setCurrentItem(app.allMatchesFeed.liveFixtureIndex);
                tabs.scrollToPosition(app.allMatchesFeed.liveFixtureIndex);
            } else {
                if (app.allMatchesFeed.nextScheduledRound <= viewPager.getAdapter().getCount() )
                    viewPager.setCurrentItem(app.allMatchesFeed.nextScheduledRound);
                tabs.scrollToPosition(app.allMatchesFeed.nextScheduledRound);
            }

        }else{

            if (adapter != null)
                adapter.notifyDataSetChanged();

        }

        if (adapter != null && app.allMatchesFeed != null && app.allMatchesFeed.getFixtures() != null && app.allMatchesFeed.getFixtures().size() > 0) {
            containerLoading.setVisibility(View.GONE);
        }

        initialised = true;
    }

    private void initFeed() {
        // Stopping first means the new interval and error limit apply to a fresh run of the feed.
        app.allMatchesFeed.stopFeed();
        app.allMatchesFeed.setMaxLoadErrors(1);
        app.allMatchesFeed.setUpdateInterval(FIXTURES_UPDATE_INTERVAL_SECS);
        app.allMatchesFeed.addObserver(this);
        app.allMatchesFeed.startFeed();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable == app.allMatchesFeed) {
            // init() touches views, so it is posted to the UI thread. The update is skipped when
            // the activity is missing or finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        init();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        app.allMatchesFeed.deleteObserver(this);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the tab strip in step with swipes and rebinds the tab views for the newly
            // selected position.
            tabs.scrollToPosition(position);
            if (tabAdapter != null)
                tabAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
