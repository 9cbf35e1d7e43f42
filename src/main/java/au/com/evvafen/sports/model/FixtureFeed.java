/*
 * Parses a JSON array of one team's fixtures, sorts it by round, and splits it into completed
 * results and scheduled upcoming matches. After a successful parse, observers are notified twice:
 * first with the results list, then with the upcoming list. On failure they get one notification
 * carrying the exception. The two page constants map a pager position to the matching list and
 * title.
 */
package au.com.evvafen.sports.model;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Model to parse the fixtures response, a json array of matches,
 * split into previous and upcoming matches
 */
public class FixtureFeed extends GsonFeed{
    private final static String TAG = FixtureFeed.class.getSimpleName();
    /**
     * RESULTS_PAGE selects the results; every other position, not only UPCOMING_PAGE, selects the
     * upcoming matches.
     */
    public static final int UPCOMING_PAGE = 0, RESULTS_PAGE = 1;
    private int teamId;
    private ArrayList<MatchItem> nextMatches, previousMatches;

    public FixtureFeed(){
        super();
    }

    @Override
    protected void setContentType(){
        addHeader("Accept", "application/json");
        addHeader("Content-type", "application/json");
    }

    @Override
    public void parseData(InputStream data) {
        try {
            // Both lists are replaced on each parse, so the getters reflect only the latest
            // response.
            previousMatches = new ArrayList<>();
            nextMatches = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(data));

            Type type = new TypeToken<List<MatchItem>>() {}.getType();
            ArrayList<MatchItem> fullMatches = (ArrayList<MatchItem>) getGson().fromJson(reader, type);

            if(fullMatches!=null)
                Collections.sort(fullMatches, new Comparator<MatchItem>() {
                    @Override
                    public int compare(MatchItem lhs, MatchItem rhs) {
                        // Sorts ascending by round sort order, so upcoming matches list the
                        // earliest round first.
                        return lhs.round.sortOrder - rhs.round.sortOrder;
                    }
                });

            for (MatchItem item : fullMatches) {
                // Matches whose status is neither complete nor scheduled go into neither list.
                if (item.statusValue == MatchItem.COMPLETE) previousMatches.add(item);
                else if (item.statusValue == MatchItem.SCHEDULED) nextMatches.add(item);
            }

            if (previousMatches != null)
                Collections.sort(previousMatches, new Comparator<MatchItem>() {
                    @Override
                    public int compare(MatchItem lhs, MatchItem rhs) {
                        // The results are reversed so the latest round comes first; for example,
                        // sort orders 1, 3, 2 become 3, 2, 1.
                        return rhs.round.sortOrder - lhs.round.sortOrder;
                    }
                });

            // Both notifications carry the same list type, so observers must compare them against
            // getPreviousMatches and getNextMatches or rely on the call order.
            this.setChanged();
            this.notifyObservers(this.previousMatches);
            this.setChanged();
            this.notifyObservers(this.nextMatches);

        } catch(Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            Log.e(TAG, "url: " + this.getUrl());
            e.printStackTrace();

            this.setChanged();
            this.notifyObservers(e);
        }
    }

    public ArrayList<MatchItem> getNextMatches() { return nextMatches; }

    public ArrayList<MatchItem> getPreviousMatches() {
        return previousMatches;
    }

    public ArrayList<MatchItem> getMatchesByPosition(int position) {
        if (position == RESULTS_PAGE) return previousMatches;
        else return nextMatches;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTitleByPosition(int position) {
        // Any position other than RESULTS_PAGE is titled Upcoming, matching getMatchesByPosition.
        if(position == RESULTS_PAGE) return "Previous";
        return "Upcoming";
    }

}
