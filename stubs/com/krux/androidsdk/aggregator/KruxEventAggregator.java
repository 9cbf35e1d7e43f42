// Stand-in for the Krux SDK's KruxEventAggregator, which no registry serves: keeps the tracked page
// views in memory instead of sending them, and fetches no segments.
package com.krux.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class KruxEventAggregator {
    private static final List<String> sPageViews = new ArrayList<>();

    public static void initialize(Context context, String configId, KruxSegments segmentsCallback, boolean debug) {
    }

    public static synchronized void trackPageView(String pageName, Bundle pageAttributes, Bundle userAttributes) {
        sPageViews.add(pageName);
    }

    /** Test hook: the names of the pages tracked so far, oldest first. */
    public static synchronized List<String> getTrackedPageViews() {
        return new ArrayList<>(sPageViews);
    }
}
