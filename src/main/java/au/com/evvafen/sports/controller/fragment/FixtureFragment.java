/*
 * One page of the fixtures pager. create() builds an instance with its page number and the feed's
 * title for that position in its arguments, and onCreate reads them back. onCreateView lists that
 * page's matches from FixturesActivity.getItemsByListPosition in a RecyclerView, scrolling to the
 * live match when this page holds it. The hosting activity must be a FixturesActivity for the cast
 * to succeed.
 */
package au.com.evvafen.sports.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.activity.FixturesActivity;
import au.com.evvafen.sports.controller.adapter.MatchItemAdapter;

public class FixtureFragment extends BaseFragment {

    public static String PAGE_NUMBER = "pageNumber";
    public static String PAGE_NAME = "pageName";
    private View rootView = null;
    private MatchItemAdapter adapter;
    private RecyclerView recRound;
    public int pageNumber = 0;
    public String pageName = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read only when present, so a missing page number leaves 0 and a missing name
        // leaves the empty string.
        Bundle args = getArguments();
        if (args.containsKey(PAGE_NUMBER))
            pageNumber = args.getInt(PAGE_NUMBER);
        if (args.containsKey(PAGE_NAME))
            pageName = args.getString(PAGE_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_round, container, false);

        recRound = (RecyclerView)rootView.findViewById(R.id.recRound);
        adapter = new MatchItemAdapter(((FixturesActivity)getActivity()).getItemsByListPosition(pageNumber), getActivity());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recRound.setLayoutManager(layoutManager);
        recRound.setAdapter(adapter);

        // The list jumps to liveMatchIndex only when the feed is in live mode and its live fixture
        // index equals this page's number. For example, a liveFixtureIndex of 4 scrolls page 4 and
        // no other.
        if (app.allMatchesFeed.liveCalls && app.allMatchesFeed.liveFixtureIndex == pageNumber){
            recRound.scrollToPosition(app.allMatchesFeed.liveMatchIndex);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    public static FixtureFragment create(int pageNumber) {
        TripleMSportsApp instance = TripleMSportsApp.getInstance();

        FixtureFragment fragment = new FixtureFragment();

        Bundle args = new Bundle();
        args.putInt(PAGE_NUMBER, pageNumber);
        args.putSerializable(PAGE_NAME, instance.allMatchesFeed.getTitleByPosition(pageNumber));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This ignores the fragment's own page and looks up the title for any given position in the
     * app's feed.
     */
    public CharSequence getPageTitle(int position) {
        return TripleMSportsApp.getInstance().allMatchesFeed.getTitleByPosition(position);
    }

}
