package com.renvolia.framework.model;

import org.json.JSONObject;

/**
 * One live station of the config's "stations" array. Every value reads as a string.
 */
public class Station {

    private final JSONObject json;

    public Station(JSONObject json) {
        this.json = json;
    }

    /**
     * Null for a missing key or a JSON null.
     */
    public String getValue(String key) {
        if (key == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    public boolean hasValue(String key) {
        return key != null && json.has(key);
    }

    @Override
    public String toString() {
        return "Station{" + getValue("id") + "}";
    }
}
