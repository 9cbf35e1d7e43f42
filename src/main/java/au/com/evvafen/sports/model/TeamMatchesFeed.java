/*
 * Downloads one JSON object describing a team's previous, current and next matches and converts it
 * to a TeamMatchesItem. It sorts the current and next lists by round order, then notifies
 * observers with either the item or the exception that stopped parsing. getNextMatch reads the
 * first entry of the sorted next list, so it depends on an earlier successful parse.
 */
package au.com.evvafen.sports.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Comparator;

public class TeamMatchesFeed extends GsonFeed {
    private static final String TAG = "TeamMatchesFeed";
    private TeamMatchesItem teamMatches;

    @Override
    protected void setContentType() {
        addHeader("Accept", "application/json");
        addHeader("Content-type", "application/json");
    }

    @Override
    public void parseData(InputStream in) {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            teamMatches = getGson().fromJson(bufferedReader, TeamMatchesItem.class);
            Log.d(TAG, "teamMatches: " + teamMatches.toString());

            if (teamMatches.currentMatches != null){
                Collections.sort(teamMatches.currentMatches, new Comparator<MatchItem>() {

                    @Override
                    public int compare(MatchItem lhs, MatchItem rhs) {
                        // Sorts ascending by round sortOrder: 3 against 5 gives -2, so round 3
                        // comes first. Collections.sort is stable, so matches with equal sortOrder
                        // keep their JSON order. Every match needs a round with a non-null
                        // sortOrder. Otherwise the NullPointerException is caught below and sent
                        // to observers.
                        return lhs.round.sortOrder.intValue() - rhs.round.sortOrder.intValue();
                    }
                });
            }

            if(teamMatches.nextMatches != null) {
                Collections.sort(teamMatches.nextMatches, new Comparator<MatchItem>() {

                    @Override
                    public int compare(MatchItem lhs, MatchItem rhs) {
                        return lhs.round.sortOrder.intValue() - rhs.round.sortOrder.intValue();
                    }
                });
            }

            setChanged();
            notifyObservers(teamMatches);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            Log.e(TAG, "url: " + getUrl());
            e.printStackTrace();
            setChanged();
            notifyObservers(e);
        }
    }

    public MatchItem getNextMatch(){
        // Returns null when the next list is missing or empty. teamMatches itself must already be
        // set by a parse, because it is dereferenced without a check.
        if(teamMatches.nextMatches != null && teamMatches.nextMatches.size() > 0)
            return teamMatches.nextMatches.get(0);
        else
            return null;
    }
}
