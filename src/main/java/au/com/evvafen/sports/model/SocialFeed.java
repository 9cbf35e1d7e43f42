/*
 * Downloads a JSON array of social posts through the GsonFeed base, turns it into SocialItem
 * objects and reports the outcome to observers. parseData is the entry point: on success observers
 * get the list, and on any exception they get the exception itself, so observers must check the
 * argument's type. getAllSocialItems returns whatever the last parse stored.
 */
package au.com.evvafen.sports.model;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SocialFeed extends GsonFeed {
    private static final String TAG = "SocialFeed";
    private ArrayList<SocialItem> socialItems;

    @Override
    protected void setContentType() {
        addHeader("Accept", "application/json");
        addHeader("Content-type", "application/json");
    }

    @Override
    public void parseData(InputStream in) {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            // The anonymous TypeToken subclass keeps the generic List<SocialItem> type, so Gson
            // builds each element as a SocialItem rather than as a map.
            socialItems = getGson().fromJson(bufferedReader, new TypeToken<List<SocialItem>>() {
            }.getType());
            Log.d(TAG, "social: " + socialItems.toString());
            setChanged();
            notifyObservers(socialItems);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            Log.e(TAG, "url: " + getUrl());
            e.printStackTrace();
            setChanged();
            notifyObservers(e);
        }
    }

    public ArrayList<SocialItem> getAllSocialItems() {
        // Before any parse has stored a list, this returns a fresh empty list rather than null, so
        // callers can iterate without a null check.
        if (socialItems == null) {
            return new ArrayList<>();
        }

        return socialItems;
    }
}
