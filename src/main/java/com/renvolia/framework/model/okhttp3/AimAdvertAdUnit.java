/*
 * Parses one ad unit object into its id, its type and an AimAdvert for each object in its
 * "adverts" array. A missing or JSON-null id or type becomes null. Elements of "adverts" that are
 * not objects are skipped, and a missing array leaves the list empty.
 */
package com.renvolia.framework.model.okhttp3;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad unit of the adverts feed: {"id", "type", "adverts": [...]}.
 */
public class AimAdvertAdUnit {

    private final String id;
    private final String type;
    private final List<AimAdvert> adverts = new ArrayList<AimAdvert>();

    public AimAdvertAdUnit(JSONObject json) {
        // isNull is true both for an absent key and for JSON null, so either case gives null
        // rather than an empty or "null" string.
        id = json.isNull("id") ? null : json.optString("id", null);
        type = json.isNull("type") ? null : json.optString("type", null);
        JSONArray array = json.optJSONArray("adverts");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject advert = array.optJSONObject(i);
                if (advert != null) {
                    adverts.add(new AimAdvert(advert));
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the unit's own list, not a copy, so callers share it.
     */
    public List<AimAdvert> getAdverts() {
        return adverts;
    }
}
