package com.renvolia.framework.model;

import com.renvolia.framework.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A station's programme guide: a JSON array of {"name", "start", "end"} (see EPGItem). Each load
 * replaces the shows and notifies the observers with them (or with the Exception).
 */
public class EPGFeed extends Feed {

    private volatile List<EPGItem> items = new ArrayList<EPGItem>();

    @Override
    protected void setContentType() {
        addHeader("Accept", "application/json");
    }

    @Override
    public void parseData(InputStream data) {
        Object result;
        try {
            JSONArray array = new JSONArray(PlayoutFeed.readText(data));
            List<EPGItem> parsed = new ArrayList<EPGItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    parsed.add(new EPGItem(json));
                }
            }
            items = parsed;
            result = parsed;
        } catch (JSONException e) {
            Log.w("Bad EPG from " + getUrl(), e);
            result = e;
        } catch (IOException e) {
            result = e;
        }
        setChanged();
        notifyObservers(result);
    }

    /**
     * The show on now (start <= now < end), or null.
     */
    public EPGItem getCurrentEPGItem() {
        long now = System.currentTimeMillis();
        for (EPGItem item : items) {
            if (item.start != null && item.end != null && item.start.getTime() <= now && now < item.end.getTime()) {
                return item;
            }
        }
        return null;
    }
}
