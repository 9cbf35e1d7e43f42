/*
 * Turns a JSON array of matches into round groups for display and works out where play currently
 * stands. parseData sorts the matches by their round's sort order, groups them by round id into
 * RoundContainer objects, then scans the groups to set the public live-match and next-round
 * fields. It then hands the sorted rounds to observers. Callers read the result through
 * getFixtures, getLiveMatch and the public fields, which change only when parseData runs; a parse
 * failure hands observers the exception instead.
 */
package au.com.evvafen.sports.model;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MatchesFeed extends GsonFeed {

    private final static String TAG = "MatchesFeed";

    /**
     * Null until a parseData call reaches the grouping step; after a later failure it may hold the
     * previous rounds or a new empty list.
     */
    private ArrayList<RoundContainer> rounds;

    public static final int UPCOMING_PAGE = 0;
    public static final int RESULTS_PAGE = 1;
    public int numberOfRounds = 0;
    public boolean liveCalls = false;
    /**
     * Position of the live match inside its round, and of that round in getFixtures; a non-empty
     * parse that finds no live match leaves both unchanged.
     */
    public int liveMatchIndex = 0;
    public int liveFixtureIndex = 0;
    /**
     * Zero-based index into getFixtures of the round to show first; the scan in parseData picks
     * it, and an empty feed sets 0.
     */
    public int nextScheduledRound = 0;
    public MatchItem liveMatch;

    @Override
    protected void setContentType() {
        addHeader("Accept", "application/json");
        addHeader("Content-type", "application/json");
    }

    @Override
    public void parseData(InputStream is) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            // Load into container
            final ArrayList<MatchItem> rawMatches = getGson().fromJson(
                    reader, new TypeToken<List<MatchItem>>() {
                    }.getType());

            // If Gson returns null, this line throws and the catch block reports the failure to
            // observers.
            Log.d(TAG, "rawMatches: " + rawMatches.toString());

            // Set before grouping because the notifyObservers call at the end of the success path
            // relies on it; the catch block sets it again for itself.
            setChanged();

            // Sort by round position
            Collections.sort(rawMatches, new Comparator<MatchItem>() {
                public int compare(MatchItem u1, MatchItem u2) {
                    // Ascending by round sortOrder; Collections.sort is stable, so matches in the
                    // same round keep their feed order.
                    return u1.round.sortOrder - u2.round.sortOrder;
                }
            });

            // Initialize containers and group matches
            rounds = new ArrayList<RoundContainer>();
            // Keyed by round id, so there is one container per id. values() iterates in round sort
            // order, and fixturePos counts in that order.
            final Map<Integer, RoundContainer> map = new LinkedHashMap<Integer, RoundContainer>();
            for (MatchItem match : rawMatches) {
                // The first match seen for a round id creates its container, taking that match's
                // round name and sort order.
                if (!map.containsKey(match.round.id)) {
                    final RoundContainer container = new RoundContainer<MatchItem>(
                            match.round.id,
                            match.round.name,
                            match.round.sortOrder
                    );
                    map.put(match.round.id, container);
                }
                map.get(match.round.id).getItems().add(match);
            }

            // Iterate
            if (!rawMatches.isEmpty()) {
                boolean hasLiveMatch = false;

                boolean hasNextScheduledRound = false;
                int fixturePos = 0;
                // fixturePos advances once per round, so it equals the round's index in the sorted
                // rounds list built below.
                for (RoundContainer entry : map.values()) {

                    // Has matches?
                    if (entry.getItems() != null && !entry.getItems().isEmpty()) {

                        // Iterate
                        int matchPos = 0;
                        for (MatchItem item : new ArrayList<MatchItem>(entry.getItems())) {
                            // The first match in a round with status PREMATCH, PLAYING or
                            // POSTMATCH records its position and ends that round's scan. Later
                            // rounds are still scanned, and a live match there overwrites these
                            // values. Example: round 0 all COMPLETE and round 1 opening with a
                            // PLAYING match gives liveFixtureIndex 1, liveMatchIndex 0 and
                            // nextScheduledRound 1.
                            if (item.statusValue == MatchItem.PREMATCH ||
                                    item.statusValue == MatchItem.PLAYING ||
                                    item.statusValue == MatchItem.POSTMATCH) {
                                liveMatchIndex = matchPos;
                                liveFixtureIndex = fixturePos;
                                nextScheduledRound = fixturePos;
                                liveMatch = item;
                                hasLiveMatch = true;
                                break;
                            }

                            // Set next scheduled round
                            if (item.statusValue != MatchItem.COMPLETE && !hasNextScheduledRound) {
                                nextScheduledRound = fixturePos;
                                hasNextScheduledRound = true;
                            }

                            matchPos++;
                        }
                    }
                    fixturePos++;
                }

                // Set number of rounds
                numberOfRounds = map.size();

                // No live match available?
                if (!hasLiveMatch) {

                    // Next scheduled round not known? Set to last round
                    if (!hasNextScheduledRound) {
                        // Every match is COMPLETE here, so the last round is chosen; three rounds
                        // give index 2.
                        nextScheduledRound = numberOfRounds - 1;
                    }

                    liveMatch = null;
                }

                liveCalls = hasLiveMatch;
            } else {
                numberOfRounds = 0;
                liveCalls = false;
                liveMatchIndex = 0;
                liveFixtureIndex = 0;
                nextScheduledRound = 0;
                liveMatch = null;
            }

            // Sorting happens here and is thread unsafe! (Don't use this class from multiple threads)
            rounds = new ArrayList<RoundContainer>(map.values());
            Collections.sort(rounds, new Comparator<RoundContainer>() {
                public int compare(RoundContainer u1, RoundContainer u2) {
                    return u1.getRoundSortOrder() - u2.getRoundSortOrder();
                }
            });

            // Observers get the sorted round list here, but an Exception from the catch block, so
            // they have to check the argument's type.
            notifyObservers(rounds);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            Log.e(TAG, "url: " + getUrl());
            e.printStackTrace();

            // Notify exception to observers
            setChanged();
            notifyObservers(e);
        }
    }

    public ArrayList<RoundContainer> getFixtures() {
        return rounds;
    }

    public MatchItem getLiveMatch() {
        return liveMatch;
    }

    /**
     * Any position other than RESULTS_PAGE, including out-of-range values, yields the upcoming
     * title.
     */
    public String getTitleByPosition(int position) {
        switch (position) {
            case UPCOMING_PAGE:
                return "Upcoming";
            case RESULTS_PAGE:
                return "Previous";
            default:
                return "Upcoming";
        }
    }

}
