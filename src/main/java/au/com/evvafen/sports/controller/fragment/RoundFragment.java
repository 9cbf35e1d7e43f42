/*
 * Shows the matches of one round, chosen by the index stored in the fragment's arguments. create()
 * puts the round number and name into a Bundle, and onCreate reads them back into fields.
 * onCreateView then builds the list from that round's container in the app's all-matches feed.
 * When live calls are on and this round holds the live fixture, the list is scrolled to the live
 * match. getPageTitle formats a round's name for display.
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
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.adapter.MatchItemAdapter;
import au.com.evvafen.sports.model.MatchItem;
import au.com.evvafen.sports.model.RoundContainer;

import java.util.ArrayList;

public class RoundFragment extends BaseFragment {

    private View rootView = null;

    public static String ROUND_NUMBER = "roundNumber";
    public static String ROUND_NAME = "roundName";

    // UI
    private RecyclerView recRound;

    // custom adapter
    private MatchItemAdapter adapter;

    /**
     * Index into the all-matches feed's fixtures. It stays 0 when the argument is absent.
     */
    public int roundNumber = 0;
    public String roundName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is expected to be non-null, as set by create(). Missing keys leave the
        // defaults.
        Bundle args = getArguments();

        if (args.containsKey(ROUND_NUMBER))
            roundNumber = args.getInt(ROUND_NUMBER);
        if (args.containsKey(ROUND_NAME))
            roundName = args.getString(ROUND_NAME);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_round, container, false);

        // get UI elements
        recRound = (RecyclerView) rootView.findViewById(R.id.recRound);
        ((MainActivity) getActivity()).update = false;
        // The end time is only set when the app name contains "Footy".
        if (getString(R.string.app_name).contains("Footy")) {
            ((MainActivity) getActivity()).endTimeMsSs = "30:00";
        }
        // attach the custom adapter
        if (app.allMatchesFeed != null
                && app.allMatchesFeed.getFixtures() != null
                && !app.allMatchesFeed.getFixtures().isEmpty()
                && app.allMatchesFeed.getFixtures().size() > roundNumber) {

            this.adapter = new MatchItemAdapter( (ArrayList) ((RoundContainer) app.allMatchesFeed.getFixtures().get(roundNumber)).getItems(), getActivity());
            // set up list view
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recRound.setLayoutManager(mLayoutManager);
            recRound.setAdapter(adapter);

            // Only the round matching liveFixtureIndex scrolls, and it scrolls to liveMatchIndex
            // within this round's items.
            if (app.allMatchesFeed.liveCalls
                    && app.allMatchesFeed.liveFixtureIndex == roundNumber)
                recRound.scrollToPosition(app.allMatchesFeed.liveMatchIndex);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static RoundFragment create(int num) {
        TripleMSportsApp app = TripleMSportsApp.getInstance();

        RoundFragment f = new RoundFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();

        // The number is stored before the name lookup. If the lookup throws, for example on a
        // missing feed or a bad index, the fragment still gets its number but no name.
        try {
            args.putInt(ROUND_NUMBER, num);
            // Stored as a Serializable String, which onCreate reads back with getString.
            args.putSerializable( ROUND_NAME, ((RoundContainer) app.allMatchesFeed.getFixtures().get(num)).getRoundName() );
        } catch (Exception e) {
        }
        f.setArguments(args);

        return f;
    }

    // returns the page title for the given round
    public CharSequence getPageTitle(int position) {
        TripleMSportsApp app = TripleMSportsApp.getInstance();
        RoundContainer fixture = (RoundContainer)app.allMatchesFeed.getFixtures().get(position);
        // A null fixture gives "". A State of Origin round, judged by its first item's
        // competition, shows its bare name. Any other round is prefixed, so a name of "5" becomes
        // "Round 5".
        return fixture != null ? fixture.getItems() != null
                && !fixture.getItems().isEmpty()
                && ((MatchItem) fixture.getItems().get(0)).competition.isStateOfOrigin ? fixture.getRoundName() : "Round "+ fixture.getRoundName() : "";
    }

}
