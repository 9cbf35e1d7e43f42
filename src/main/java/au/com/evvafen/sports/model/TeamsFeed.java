/*
 * Downloads a JSON array of teams and keeps the raw list. It also indexes the teams by numeric id
 * in a SparseArray and by short name in a HashMap. parseData fills both indexes and then notifies
 * observers with the id-indexed SparseArray, or with the exception if parsing failed. The indexes
 * are never cleared, so a second parse adds to or overwrites the entries from the first.
 */
package au.com.evvafen.sports.model;

import android.util.Log;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeamsFeed extends GsonFeed {
    private static final String TAG = "TeamsFeed";

    private ArrayList<TeamItem> rawTeams;
    private SparseArray<TeamItem> teams = new SparseArray<>();
    private HashMap<String, TeamItem> teamsByName = new HashMap<>();

    @Override
    protected void setContentType() {
        addHeader("Accept", "application/json");
        addHeader("Content-type", "application/json");
    }

    @Override
    public void parseData(InputStream in) {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            rawTeams = getGson().fromJson(bufferedReader, new TypeToken<List<TeamItem>>() {
            }.getType());
            Log.d(TAG, "teams: " + rawTeams.toString());

            for (TeamItem t : rawTeams) {
                // t.id is unboxed here, so every team needs an Id. With duplicate ids or names,
                // the later team wins. A team without a name can only be found by id.
                teams.put(t.id, t);
                if(t.getNameShort() != null)
                    teamsByName.put(t.getNameShort(), t);
            }

            setChanged();
            notifyObservers(teams);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            Log.e(TAG, "url: " + getUrl());
            e.printStackTrace();
            setChanged();
            notifyObservers(e);
        }
    }

    /**
     * Returns null, not an empty list, before the first successful parse.
     */
    public ArrayList<TeamItem> getAllTeams() {
        if(rawTeams == null)
            return null;
        else
            return rawTeams;
    }

    /**
     * SparseArray.get returns null for an id that was never stored.
     */
    public TeamItem getTeam(int id){
        if(teams != null)
            return teams.get(id);
        else
            return null;
    }

    /**
     * Case-sensitive exact match on the short name; returns null when no team has that name.
     */
    public TeamItem getTeamIdByShortName(String name){
        if(teamsByName != null && teamsByName.containsKey(name))
            return teamsByName.get(name);
        else
            return null;
    }

}
