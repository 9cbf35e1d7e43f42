package com.renvolia.framework.model;

import com.renvolia.framework.utils.Utils;

import org.json.JSONObject;

import java.util.Date;

/**
 * One song or segment of a station's playout: what went to air and when.
 */
public class PlayoutItem {

    public String artist;
    public String name;
    /**
     * When it went to air at the studio (before the stream delay), or null.
     */
    public Date start;

    public PlayoutItem(JSONObject json) {
        artist = json.isNull("artist") ? null : json.optString("artist", null);
        name = json.isNull("name") ? null : json.optString("name", null);
        start = Utils.parseUtcDate(json.optString("start", null));
    }
}
