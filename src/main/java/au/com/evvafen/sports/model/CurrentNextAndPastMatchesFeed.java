/*
 * Parses one JSON object holding the current, previous and next matches and stores it. Observers
 * are then notified with that object, or with the exception if reading or parsing fails. Lookups
 * by match id search the stored object.
 */
package au.com.evvafen.sports.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

@SuppressWarnings("unused")
public class CurrentNextAndPastMatchesFeed extends GsonFeed{
	private final static String TAG = CurrentNextAndPastMatchesFeed.class.getSimpleName();
	private CurrentNextAndPastMatchesItem matches;
	
	public CurrentNextAndPastMatchesFeed(){
		super();
	}
	
	@Override
	protected void setContentType(){
		addHeader("Accept", "application/json");
		addHeader("Content-type", "application/json");
	}

	@Override
	public void parseData(InputStream data){
		try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(data));
            // A failed parse leaves the earlier result in place, because the assignment happens
            // only after fromJson returns.
            matches = getGson().fromJson(reader, CurrentNextAndPastMatchesItem.class);

			this.setChanged();
			this.notifyObservers(matches);

		} catch(Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			Log.e(TAG, "url: " + this.getUrl());
			e.printStackTrace();

			this.setChanged();
			this.notifyObservers(e);
		}
	}
	
	public CurrentNextAndPastMatchesItem getMatches() { return matches; }
	
	/**
	 * Searches the current matches, then the previous match, then the next matches, and returns
	 * the first one with the id. It returns null if nothing has been parsed or no match has that
	 * id. For example, id 7 found in both the current and next lists returns the current entry.
	 */
	public MatchItem getMatchByMatchId(int matchId) {
		if(this.matches!=null) {
            for (MatchItem currentMatch:this.matches.currentMatches) {
                if (currentMatch.id == matchId) { return currentMatch; }
            }

            try {
                if (this.matches.previousMatch!=null) {
                    if (this.matches.previousMatch.id == matchId) {
                        return this.matches.previousMatch;
                    }
                }
            }catch (Exception ignored) {
                //the previous match id may be null; ignore it and keep looking
            }

            for (MatchItem currentMatch:this.matches.nextMatches) {
                if (currentMatch.id == matchId) { return currentMatch; }
            }
		}
		return null;
	}

}
