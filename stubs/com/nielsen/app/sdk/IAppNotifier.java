// Stand-in for the Nielsen App SDK's IAppNotifier, which no registry serves: the app's callback for
// SDK events.
package com.nielsen.app.sdk;

public interface IAppNotifier {
    void onAppSdkEvent(long timestamp, int code, String description);
}
