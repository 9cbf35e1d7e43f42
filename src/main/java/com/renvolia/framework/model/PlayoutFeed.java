package com.renvolia.framework.model;

import com.renvolia.framework.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * What a station has played: a JSON array of {"artist", "name", "start"} (see PlayoutItem). Each
 * load replaces the items and notifies the observers with them (or with the Exception when the
 * body is not such an array).
 */
public class PlayoutFeed extends Feed {

    private volatile List<PlayoutItem> items = new ArrayList<PlayoutItem>();
    private volatile long streamDelay;
    private volatile long bufferTime;

    @Override
    protected void setContentType() {
        addHeader("Accept", "application/json");
    }

    @Override
    public void parseData(InputStream data) {
        Object result;
        try {
            JSONArray array = new JSONArray(readText(data));
            List<PlayoutItem> parsed = new ArrayList<PlayoutItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    parsed.add(new PlayoutItem(json));
                }
            }
            items = parsed;
            result = parsed;
        } catch (JSONException e) {
            Log.w("Bad playout from " + getUrl(), e);
            result = e;
        } catch (IOException e) {
            result = e;
        }
        setChanged();
        notifyObservers(result);
    }

    /**
     * How far the stream runs behind the studio and how much the player buffers, in milliseconds.
     */
    public void setStreamDelay(long streamDelay, long bufferTime) {
        this.streamDelay = streamDelay;
        this.bufferTime = bufferTime;
    }

    public void setBufferTime(long bufferTime) {
        this.bufferTime = bufferTime;
    }

    /**
     * The item heard now: the latest one whose start plus the stream delay and the buffer has
     * passed. Null when there is none.
     */
    public PlayoutItem getCurrentPlayoutItem() {
        long heardBefore = System.currentTimeMillis() - streamDelay - bufferTime;
        PlayoutItem current = null;
        for (PlayoutItem item : items) {
            if (item.start != null && item.start.getTime() <= heardBefore
                    && (current == null || item.start.after(current.start))) {
                current = item;
            }
        }
        return current;
    }

    /**
     * Drops the items, e.g. before the feed moves to another station.
     */
    public void clean() {
        items = new ArrayList<PlayoutItem>();
    }

    static String readText(InputStream data) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(data, "UTF-8"));
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        for (int n; (n = reader.read(buffer)) != -1; ) {
            text.append(buffer, 0, n);
        }
        return text.toString();
    }
}
