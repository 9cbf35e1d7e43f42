// Stand-in for the Krux SDK's KruxSegments, which no registry serves: the app's callback for the
// user's audience segments.
package com.krux.androidsdk.aggregator;

public interface KruxSegments {
    void getSegments(String segments);
}
