// Stand-in for Google Analytics' Tracker (play-services-analytics), which no registry serves: keeps
// the hits sent in memory instead of sending them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> mSentHits = new ArrayList<>();

    public synchronized void send(Map<String, String> params) {
        mSentHits.add(new HashMap<>(params));
    }

    /** Test hook: the hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(mSentHits);
    }
}
