/*
 * Shows a single scrolling list in which the matches currently in progress come first, followed by
 * the news feed's items. The list is built from the shared app feeds in onCreateView and rebuilt
 * in updateItems whenever either feed notifies this fragment as an Observer. A notification from
 * the matches feed can also offer live commentary through the activity's dialog. Each feed is
 * stopped, given this fragment as observer and restarted before its results are expected. The
 * match-feed observer and the audio listener are attached only between onResume and onPause, and
 * both feeds are stopped in onDestroyView.
 */
package au.com.evvafen.sports.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.controller.activity.ActivityBase;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.PlayerExpandedActivity;
import au.com.evvafen.sports.controller.activity.WebPageActivity;
import au.com.evvafen.sports.controller.adapter.NewsItemAdapter;
import au.com.evvafen.sports.model.CatchUpItem;
import au.com.evvafen.sports.model.MatchItem;
import au.com.evvafen.sports.model.NewsItem;
import au.com.evvafen.sports.model.PodcastItem;

import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

public class NewsFragment extends BaseFragment implements Observer, AudioEventListener {
	private final static String TAG = "NewsFragment";

    // timestamp to datetime conversion
    private SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);

	// UI
	private RecyclerView recNewsItems;
    private SwipeRefreshLayout swpNewsItems;
    private RelativeLayout lytLive;

	// custom adapter
	private NewsItemAdapter adapter;

	// feed
	private ArrayList<Object> newsItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setMenuVisibility(final boolean visible) {
		// When the page becomes visible, and only once app is set, it records its page name and
		// sends a page view under that name.
		if (visible)
			if (app != null) {
                ((ActivityBase) getActivity()).pageName = ("newsPage");
				app.sendKruxPageView(((ActivityBase) getActivity()).pageName);
			}
	}

    public void onStart() {
        super.onStart();
        app.sendKruxPageView(((ActivityBase) getActivity()).pageName);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_news, container, false);

        ((ActivityBase)getActivity()).pageName = ("newsPage");
        ((MainActivity) getActivity()).update = false;

        lytLive = (RelativeLayout) rootView.findViewById(R.id.lytLive);
        // The live layout starts hidden and is hidden again on every pull-to-refresh.
        lytLive.setVisibility(View.GONE);

        // get UI elements
        recNewsItems = (RecyclerView) rootView.findViewById(R.id.recNewsItems);
        // set up list view
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recNewsItems.setLayoutManager(mLayoutManager);
        recNewsItems.setHasFixedSize(false);
        // current matches first, then the news items
        this.newsItems = new ArrayList<Object>();
        // Inserting at i, which rises from 0 into a new empty list, appends the current matches in
        // feed order ahead of the news items added below.
        int i = 0;
        if ( app.currentNextAndPastMatchesFeed.getMatches() != null
                && app.currentNextAndPastMatchesFeed.getMatches().currentMatches != null
                && !app.currentNextAndPastMatchesFeed.getMatches().currentMatches.isEmpty()) {
            for (MatchItem mi : app.currentNextAndPastMatchesFeed.getMatches().currentMatches) {
                this.newsItems.add(i, mi);
                ++i;
            }
        }

        this.newsItems.addAll(app.allNewsFeed.getItems());
        // attach the custom adapter
        this.adapter = new NewsItemAdapter(newsItems, getActivity());
        adapter.setOnClickListener(onItemClickListener);
        adapter.setOnCatchUp1ClickListener(onItemCatchUp1ClickListener);
        adapter.setOnCatchUp2ClickListener(onItemCatchUp2ClickListener);
        // With no current station, no ad unit is set. Otherwise the station's tag is used for the
        // key chosen by the app name, with the fixed unit as fallback.
        if (app.currentStation != null) {
            if (app.getString(R.string.app_name).contains("Footy")) {
                if (app.currentStation.hasValue("aflAdTag"))
                    adapter.setAdUnitId(app.currentStation.getValue("aflAdTag"));
                else
                    adapter.setAdUnitId("/6499/example/banner");
            } else {
                if (app.currentStation.hasValue("nrlAdTag"))
                    adapter.setAdUnitId(app.currentStation.getValue("nrlAdTag"));
                else
                    adapter.setAdUnitId("/6499/example/banner");
            }
        }
        recNewsItems.setAdapter(adapter);

        // setup swipe to refresh
        this.swpNewsItems = (SwipeRefreshLayout) rootView.findViewById(R.id.swpNewsItems);
        if (this.swpNewsItems != null) {
            swpNewsItems.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    lytLive.setVisibility(View.GONE);

                    // Each feed is stopped, given this fragment as observer and only then
                    // restarted, so results from the new run reach update. java.util.Observable's
                    // addObserver skips an observer already registered, so repeated refreshes do
                    // not add duplicates.
                    app.allNewsFeed.stopFeed();
                    app.allNewsFeed.addObserver(NewsFragment.this);
                    app.allNewsFeed.startFeed();

                    app.currentNextAndPastMatchesFeed.stopFeed();
                    app.currentNextAndPastMatchesFeed.addObserver(NewsFragment.this);
                    app.currentNextAndPastMatchesFeed.setUpdateInterval(30);
                    app.currentNextAndPastMatchesFeed.startFeed();
                }
            });
        }

        // Starts the matches feed as soon as the view exists. The news list shown above is
        // whatever allNewsFeed holds at this moment.
        startMatchesFeed();

        return rootView;
    }

	@Override
	public void onPause() {
		// Only the matches-feed observer is removed here. The news-feed observer added on refresh
		// stays until onDestroyView.
		app.currentNextAndPastMatchesFeed.deleteObserver(this);
        app.removeAudioEventListener(this);
		super.onPause();
	}

	@Override
	public void onResume() {
        app.currentNextAndPastMatchesFeed.addObserver(this);
        app.addAudioEventListener(this);
		super.onResume();
	}

	// feed management
	public void startMatchesFeed() {
        // Same stop, observe, restart order as the refresh handler, with the same update interval
        // of 30.
        app.currentNextAndPastMatchesFeed.stopFeed();
        app.currentNextAndPastMatchesFeed.addObserver(this);
        app.currentNextAndPastMatchesFeed.setUpdateInterval(30);
        app.currentNextAndPastMatchesFeed.startFeed();
    }

    public void onDestroyView() {
        // remove observable
        app.allNewsFeed.stopFeed();
        app.allNewsFeed.deleteObserver(this);
        app.currentNextAndPastMatchesFeed.stopFeed();
        app.currentNextAndPastMatchesFeed.deleteObserver(this);
        super.onDestroyView();
    }

    /**
     * Feeds can notify from a background thread, so the list is rebuilt on the UI thread. The
     * refresh spinner is stopped and the adapter is told the whole data set changed.
     */
    public void updateItems() {
        Log.d(TAG, "updateItems");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing and refilling the adapter's own list keeps positions used by the click
                // listeners aligned with what is shown.
                newsItems.clear();
                int i = 0;
                if ( app.currentNextAndPastMatchesFeed.getMatches() != null
                        && app.currentNextAndPastMatchesFeed.getMatches().currentMatches != null
                        && !app.currentNextAndPastMatchesFeed.getMatches().currentMatches.isEmpty()) {

                    for (MatchItem mi : app.currentNextAndPastMatchesFeed.getMatches().currentMatches) {
                        newsItems.add(i, mi);
                        ++i;
                    }
                }
                newsItems.addAll(app.allNewsFeed.getItems());
                if (swpNewsItems != null)
                    swpNewsItems.setRefreshing(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

	@Override
	public void update(Observable observable, Object data) {
        // Observers are told apart by identity against the app's two feed instances. Notifications
        // from any other Observable are ignored.
        if (observable == app.allNewsFeed) {
            Log.d(TAG, "observable == newsFeed");
            updateItems();
        }
        else
        if (observable == app.currentNextAndPastMatchesFeed) {
            Log.d(TAG, "observable == currentNextAndPastMatchesFeed");

            // The activity's update flag is only set from the second matches notification on. For
            // example, with updateNumber at 0, the first call leaves update false and raises the
            // count to 1. The next call sees 1 and sets update to true.
            if ( ((MainActivity) getActivity()).updateNumber > 0)
                ((MainActivity) getActivity()).update = true;
            updateItems();
            ++(((MainActivity) getActivity()).updateNumber);

            // show dialog for automatically playing live match commentary
            if (app.currentLiveMatchStation == null
                    && !app.isListeningLiveMatch
                    && !((MainActivity) getActivity()).dialogShown
                    && app.currentNextAndPastMatchesFeed.getMatches() != null
                    && app.currentNextAndPastMatchesFeed.getMatches().currentMatches != null
                    && !app.currentNextAndPastMatchesFeed.getMatches().currentMatches.isEmpty()) {
                for(MatchItem mi : app.currentNextAndPastMatchesFeed.getMatches().currentMatches) {
                    if (mi.statusValue == MatchItem.PREMATCH
                            || mi.statusValue == MatchItem.PLAYING) {
                        // The window length defaults to 30 minutes unless the config's misc
                        // section supplies periodToLiveCallInMins.
                        int periodToLiveCallInMins = 30;
                        if (app.config.hasValue("misc", "periodToLiveCallInMins"))
                            periodToLiveCallInMins = Integer.valueOf(app.config.getValue("misc", "periodToLiveCallInMins"));
                        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date dateStarted = null;
                        Date dateFinished = null;
                        // If either timestamp fails to parse, at least one date stays null and
                        // this match is skipped without an error.
                        try {
                            dateStarted = inputFormat.parse(mi.whenStartedUtc);
                            dateFinished = inputFormat.parse(mi.whenFinishedUtc);
                        } catch (Exception e) {
                        }
                        if (dateStarted != null && dateFinished != null) {
                            Calendar tStart = GregorianCalendar.getInstance();
                            tStart.setTime(dateStarted);
                            // For example, a start of 19:40 UTC with the default 30 moves the
                            // window's opening to 19:10. The window closes at whenFinishedUtc.
                            // Both comparisons below are strict, so the exact edge instants fall
                            // outside.
                            tStart.add(Calendar.MINUTE, -periodToLiveCallInMins); // live commentary available 'periodToLiveCallInMins' mins before start

                            Calendar tEnd = GregorianCalendar.getInstance();
                            tEnd.setTime(dateFinished);

                            Calendar now = GregorianCalendar.getInstance();
                            now.setTimeInMillis(System.currentTimeMillis());

                            if (mi.isCommentaryAvailable
                                    && mi.streamItems != null
                                    && !mi.streamItems.isEmpty()
                                    && now.getTime().after(tStart.getTime())
                                    && now.getTime().before(tEnd.getTime())) {
                                // Only the first stream is offered, and not when its key equals
                                // the current station's id. With no current station, the stream is offered.
                                if (mi.streamItems.get(0) != null
                                        && mi.streamItems.get(0).key != null
                                        && (app.currentStation == null
                                            || !app.currentStation.getValue("id").equals(mi.streamItems.get(0).key))) {
                                    ((MainActivity) getActivity()).showLiveCallDialog(mi.streamItems.get(0).key, mi);
                                    // Stops after the first match whose dialog is shown, so at
                                    // most one dialog is offered per notification.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

	}

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onItemClickListener()");
            // The adapter is expected to tag each clicked view with its Integer position in
            // newsItems. Match rows and URLs not starting with "http" do nothing.
            final int pos = (Integer) v.getTag();
            Object o = newsItems.get(pos);
            if (o instanceof NewsItem) {
                NewsItem item = (NewsItem) o;
                if (item.webPageUrl != null
                        && item.webPageUrl.startsWith("http")) {
                    // call the WebPageActivity to display the web page

                    Intent intent = new Intent(getContext(), WebPageActivity.class);
                    Calendar now = Calendar.getInstance();
                    // The separator is '&' when the URL already has a query, otherwise '?'. For
                    // example, a URL with no '?' becomes
                    // url?utm_source=<package>&utm_medium=<current year>&utm_campaign=<appId>.
                    String urlExtras = String.format("%sutm_source=%s&utm_medium=%s&utm_campaign=%s",
                            item.webPageUrl.contains("?") ? "&" : "?",
                            app.getPackageName(), String.valueOf(now.get(Calendar.YEAR)), app.appId);
                    intent.putExtra("url", item.webPageUrl + urlExtras);
                    intent.putExtra("pageName", "newsArticlePage");
                    intent.putExtra("title", getString(R.string.title_news));
                    intent.putExtra("show_buttons", true);
                    intent.putExtra("show_player", true);
                    startActivity(intent);
                }
            }
        }
    };

    private View.OnClickListener onItemCatchUp1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onItemCatchUp1ClickListener()");

            // Works on the first entry of the catch-up list, which is cast to PodcastItem.
            if (app.catchUpFeed != null
                    && app.catchUpFeed.getFullList() != null
                    && !app.catchUpFeed.getFullList().isEmpty() ) {
                // Podcasts are compared by id. If the first entry is already the current podcast,
                // the expanded player is opened instead of restarting playback.
                if ( app.currentPodcastItem != null && ((PodcastItem) app.catchUpFeed.getFullList().get(0)).id == app.currentPodcastItem.id)
                    startActivity(new Intent(getActivity(), PlayerExpandedActivity.class));
                else {
                    CatchUpItem catchUpItem = app.catchUpFeed.getCatchUpItemByPodcast((PodcastItem) app.catchUpFeed.getFullList().get(0));
                    // 0 is stored when no catch-up item matches the podcast.
                    app.currentCatchUpId = catchUpItem != null ? catchUpItem.id : 0;
                    ArrayList<PodcastItem> items = new ArrayList<>();
                    app.comingFromCatchUp = true;
                    // Playback starts at index 0 of the full list, with comingFromCatchUp set just
                    // before.
                    app.playPodcast((PodcastItem) app.catchUpFeed.getFullList().get(0), 0, app.catchUpFeed.getFullList());
                }
            }
        }
    };

    /**
     * Mirrors the first catch-up listener for the second entry, at index 1.
     */
    private View.OnClickListener onItemCatchUp2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onItemCatchUp2ClickListener()");

            if (app.catchUpFeed != null
                    && app.catchUpFeed.getFullList() != null
                    && !app.catchUpFeed.getFullList().isEmpty()
                    && app.catchUpFeed.getFullList().size() >= 2 ) {
                if (app.currentPodcastItem != null && ((PodcastItem) app.catchUpFeed.getFullList().get(1)).id == app.currentPodcastItem.id)
                    startActivity(new Intent(getActivity(), PlayerExpandedActivity.class));
                else {
                    CatchUpItem catchUpItem = app.catchUpFeed.getCatchUpItemByPodcast((PodcastItem) app.catchUpFeed.getFullList().get(1));
                    app.currentCatchUpId = catchUpItem != null ? catchUpItem.id : 0;
                    ArrayList<PodcastItem> items = new ArrayList<>();
                    app.comingFromCatchUp = true;
                    app.playPodcast((PodcastItem) app.catchUpFeed.getFullList().get(1), 1, app.catchUpFeed.getFullList());
                }
            }
        }
    };

    @Override
    public void audioEventReceived(AudioEvent audioEvent) {
        // Only LIVE audio events redraw the list. Any exception is swallowed, for instance the one
        // raised when getActivity returns null after the fragment has detached.
        if (audioEvent.type == AudioEvent.AudioType.LIVE) {
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception ignore) {}
        }
    }
}
