package com.renvolia.framework.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The stations in config order. getStations() is the list itself, so a sort of it reorders
 * getStation(i) too.
 */
public class StationList {

    private final ArrayList<Station> stations = new ArrayList<Station>();

    /**
     * Entries that are not JSON objects are skipped; a null array gives an empty list.
     */
    public StationList(JSONArray array) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    stations.add(new Station(json));
                }
            }
        }
    }

    public ArrayList<Station> getStations() {
        return stations;
    }

    /**
     * Null for an index outside the list.
     */
    public Station getStation(int index) {
        return index >= 0 && index < stations.size() ? stations.get(index) : null;
    }

    public int size() {
        return stations.size();
    }
}
