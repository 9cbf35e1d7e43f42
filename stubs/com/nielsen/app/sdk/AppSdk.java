// Stand-in for the Nielsen App SDK, which no registry serves: measures nothing and keeps the user's
// opt-out choice in memory. Its opt-out page is a local data: URL whose two links use the SDK's
// "nielsenappsdk://" scheme, which the opt-out screen hands back to userOptOut.
package com.nielsen.app.sdk;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

public class AppSdk {
    private static final String OPT_OUT_PAGE = "<html><body>"
            + "<p>Nielsen measurement</p>"
            + "<p><a href=\"nielsenappsdk://1\">Opt out</a></p>"
            + "<p><a href=\"nielsenappsdk://0\">Opt back in</a></p>"
            + "</body></html>";

    private static boolean sOptedOut;

    public AppSdk(Context context, JSONObject appInfo, IAppNotifier notifier) {
    }

    /** Nothing is being measured, so there is nothing to stop. */
    public void stop() {
    }

    public String userOptOutURLString() {
        return "data:text/html;base64," + Base64.encodeToString(OPT_OUT_PAGE.getBytes(), Base64.NO_WRAP);
    }

    /** "nielsenappsdk://1" opts out, "nielsenappsdk://0" opts back in; anything else changes nothing. */
    public boolean userOptOut(String optOut) {
        if ("nielsenappsdk://1".equals(optOut) || "nielsenappsdk://0".equals(optOut)) {
            sOptedOut = optOut.endsWith("1");
            return true;
        }
        return false;
    }

    public boolean getOptOutStatus() {
        return sOptedOut;
    }
}
