/*
 * Shows every scoring event of one match as a list, rebuilt each time the full-match feed reports.
 * onCreateView sets up the list, the empty-text view and the adapter. onResume starts a
 * FullMatchFeed for the host's match id, and onPause stops it. The feed calls update on its own
 * thread; setValues moves to the UI thread, gathers the home and away scores into TimelineEvent
 * rows with team names, sorts them and swaps them into the adapter. The feed only starts when
 * onCreateView got past its framework check, because initFeed is guarded by the adapter being
 * non-null.
 */
package au.com.evvafen.sports.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.action.UIAction;
import au.com.evvafen.sports.controller.activity.MatchCentreActivity;
import au.com.evvafen.sports.model.ApiManager;
import au.com.evvafen.sports.model.FullMatchFeed;
import au.com.evvafen.sports.model.FullMatchItem;
import au.com.evvafen.sports.model.ScoreItem;
import au.com.evvafen.sports.model.TeamItem;
import au.com.evvafen.sports.model.VenueItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

/**
 * The match centre's timeline page: every scoring event of the match (home and away), in match
 * time order. Polls the same full-match feed as StatsFragment while the page is resumed.
 */
public class TimelineFragment extends Fragment implements Observer {

    /**
     * Seconds between reloads, handed to the feed's setUpdateInterval.
     */
    private static final int UPDATE_INTERVAL_SECS = 30;

    private TripleMSportsApp app;
    private FullMatchFeed fullMatchFeed;
    private TimelineAdapter adapter;
    private TextView txtTimelineEmpty;

    /**
     * One row: a score and the name of the team that scored it.
     */
    private static class TimelineEvent {
        ScoreItem score;
        String team;

        TimelineEvent(ScoreItem score, String team) {
            this.score = score;
            this.team = team;
        }
    }

    /**
     * The match id comes from the host MatchCentreActivity, not from the arguments.
     */
    public static TimelineFragment newInstance() {
        TimelineFragment fragment = new TimelineFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public TimelineFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = TripleMSportsApp.getInstance();
        // Returning here leaves adapter null, so onResume never starts a feed for this instance.
        if (app == null || !app.frameworkInitialised) return null;

        View view = inflater.inflate(R.layout.fragment_timeline, container, false);

        ListView lstTimeline = (ListView) view.findViewById(R.id.lstTimeline);
        txtTimelineEmpty = (TextView) view.findViewById(R.id.txtTimelineEmpty);
        // The list shows this text while it has no rows, so it reads "loading" until the first
        // feed result arrives and setValues replaces it.
        txtTimelineEmpty.setText(getString(R.string.loading));
        lstTimeline.setEmptyView(txtTimelineEmpty);

        adapter = new TimelineAdapter(getActivity());
        lstTimeline.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new feed in initFeed, so the stop in onPause is what keeps older
        // feeds from polling on.
        if (adapter != null)
            initFeed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches this fragment as well as stopping the feed, so a pending load cannot call
        // update after the page has left the screen.
        stopFeed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFeed();
    }

    private void initFeed() {
        // The host must be a MatchCentreActivity; its mMatchId picks the feed URL.
        MatchCentreActivity activity = (MatchCentreActivity) getActivity();

        fullMatchFeed = new FullMatchFeed();
        fullMatchFeed.setUrl(ApiManager.getFullMatchUrl(activity.mMatchId));
        fullMatchFeed.setMaxLoadErrors(3);
        fullMatchFeed.setUpdateInterval(UPDATE_INTERVAL_SECS);
        fullMatchFeed.addObserver(this);
        fullMatchFeed.startFeed();
    }

    private void stopFeed() {
        if (fullMatchFeed != null) {
            fullMatchFeed.stopFeed();
            fullMatchFeed.deleteObserver(this);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only the feed currently held counts. A parse failure also lands here, with the exception
        // as data; data is ignored, and getStats still holds the last good match, so the list is
        // rebuilt from that.
        if (observable == fullMatchFeed) {
            setValues();
        }
    }

    /**
     * Feed notifications come from the feed's thread, so the list is rebuilt on the UI thread.
     */
    private void setValues() {
        if (getActivity() == null) {
            return;
        }
        new UIAction<Object>(getActivity()) {
            @Override
            public void runOnUiThread(Object o) {
                // The fragment may have been detached while this waited for the UI thread.
                if (!isAdded())
                    return;

                ArrayList<TimelineEvent> events = new ArrayList<TimelineEvent>();

                // Before any successful load this chain is null, events stays empty, and the list
                // shows the timeline_empty text.
                if (fullMatchFeed != null && fullMatchFeed.getStats() != null && fullMatchFeed.getStats().data != null) {
                    FullMatchItem match = fullMatchFeed.getStats().data;
                    if (match.scoring != null) {
                        addEvents(events, match.scoring.homeScores, match.homeTeam);
                        addEvents(events, match.scoring.awayScores, match.awayTeam);
                    }
                }

                // Match time order: period first, then the seconds into the period.
                Collections.sort(events, new Comparator<TimelineEvent>() {
                    @Override
                    public int compare(TimelineEvent lhs, TimelineEvent rhs) {
                        // Example: a score in period 1 at 1500 s sorts before one in period 2 at
                        // 30 s, because the period is compared before the seconds.
                        if (lhs.score.period != rhs.score.period)
                            return lhs.score.period < rhs.score.period ? -1 : 1;
                        // Equal times compare as 0, and Collections.sort is stable, so a home
                        // score keeps its place ahead of an away score at the same second (home
                        // scores are added first).
                        return lhs.score.periodSeconds < rhs.score.periodSeconds ? -1 : (lhs.score.periodSeconds == rhs.score.periodSeconds ? 0 : 1);
                    }
                });

                txtTimelineEmpty.setText(getString(R.string.timeline_empty));
                // Stops clear and addAll from each redrawing the list; the single
                // notifyDataSetChanged afterwards redraws once and turns notify-on-change back on.
                adapter.setNotifyOnChange(false);
                adapter.clear();
                adapter.addAll(events);
                adapter.notifyDataSetChanged();
            }
        }.run(getActivity());
    }

    private void addEvents(ArrayList<TimelineEvent> events, ArrayList<ScoreItem> scores, VenueItem team) {
        if (scores == null)
            return;

        // The team's short name from the teams feed, else the name the match feed gives.
        String teamName = null;
        // With no team object, teamName stays null and the row's team text is shown blank.
        if (team != null) {
            TeamItem teamItem = app.teamsFeed.getTeam(team.id);
            teamName = (teamItem != null ? teamItem.getNameShort() : team.name);
        }

        for (ScoreItem score : scores) {
            if (score != null)
                events.add(new TimelineEvent(score, teamName));
        }
    }

    /**
     * Rows of row_timeline: time in the period, team, score type and player.
     */
    private static class TimelineAdapter extends ArrayAdapter<TimelineEvent> {

        TimelineAdapter(Context context) {
            super(context, R.layout.row_timeline);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // A recycled row is reused as it is; every field is set below, so nothing from its
            // previous event is left showing.
            if (row == null)
                row = LayoutInflater.from(getContext()).inflate(R.layout.row_timeline, parent, false);

            TimelineEvent event = getItem(position);
            ScoreItem score = event.score;

            ((TextView) row.findViewById(R.id.txtTime)).setText(getContext().getString(R.string.timeline_time,
                    score.period, score.periodSeconds / 60, score.periodSeconds % 60));
            ((TextView) row.findViewById(R.id.txtTeam)).setText(event.team != null ? event.team : "");
            ((TextView) row.findViewById(R.id.txtType)).setText(score.scoreName != null ? score.scoreName : "");
            ((TextView) row.findViewById(R.id.txtPlayer)).setText(score.player != null && score.player.displayName != null ? score.player.displayName : "");

            return row;
        }
    }
}
