/*
 * Reads one show from a JSON object; the name is checked with isNull first because optString would
 * turn a JSON null into the text "null".
 */
package com.renvolia.framework.model;

import com.renvolia.framework.utils.Utils;

import org.json.JSONObject;

import java.util.Date;

/**
 * One show of the programme guide.
 */
public class EPGItem {

    public String name;
    public Date start;
    public Date end;

    public EPGItem(JSONObject json) {
        name = json.isNull("name") ? null : json.optString("name", null);
        start = Utils.parseUtcDate(json.optString("start", null));
        end = Utils.parseUtcDate(json.optString("end", null));
    }
}
