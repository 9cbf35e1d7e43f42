package com.renvolia.framework.model;

import org.json.JSONObject;

/**
 * The app's remote configuration: {"section": {"key": value, ...}, ...}. Values come back as
 * strings, so numbers and booleans read as "30" or "true".
 */
public class Config {

    private final JSONObject json;

    public Config(JSONObject json) {
        this.json = json;
    }

    /**
     * Null for a missing section or key (a null key included) and for a JSON null.
     */
    public String getValue(String section, String key) {
        JSONObject values = section != null ? json.optJSONObject(section) : null;
        if (values == null || key == null || !values.has(key) || values.isNull(key)) {
            return null;
        }
        return values.optString(key);
    }

    /**
     * True when the section has the key, whatever its value (JSON null too).
     */
    public boolean hasValue(String section, String key) {
        JSONObject values = section != null ? json.optJSONObject(section) : null;
        return values != null && key != null && values.has(key);
    }

    /**
     * The section itself, or null.
     */
    public JSONObject getSection(String section) {
        return json.optJSONObject(section);
    }
}
