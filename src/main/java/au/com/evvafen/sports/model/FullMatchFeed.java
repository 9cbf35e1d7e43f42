package au.com.evvafen.sports.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Fetches one match in full (stats, scoring, clock) and passes the result or the failure to
 * observers.
 */
public class FullMatchFeed extends GsonFeed {
    private final static String TAG = FullMatchFeed.class.getSimpleName();

    private FullMatchDataItem stats;

    @Override
    protected void setContentType() {
        addHeader("Accept", "application/json");
        addHeader("Content-type", "application/json");
    }

    @Override
    public void parseData(InputStream data) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(data));
            stats = getGson().fromJson(reader, FullMatchDataItem.class);

            setChanged();
            notifyObservers(stats);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            Log.e(TAG, "url: " + getUrl());

            setChanged();
            notifyObservers(e);
        }
    }

    /**
     * The last match parsed; null until a load has succeeded.
     */
    public FullMatchDataItem getStats() {
        return stats;
    }
}
