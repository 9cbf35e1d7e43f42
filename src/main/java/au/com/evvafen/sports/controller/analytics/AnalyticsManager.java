/*
 * Lazily created singleton that forwards each analytics event to Firebase and, when the app's
 * analytics object allows it, to Google Analytics. Every sendEvent overload turns its enums into
 * text and passes them to the all-String version. That version logs the action as the Firebase
 * event name, with Category and Label as bundle parameters. Firebase stays on unless the config
 * value analytics/firebaseAnalyticsEnabled equals "false" in any letter case, and that value is
 * read only once, at first creation.
 */
package au.com.evvafen.sports.controller.analytics;

import android.os.Bundle;
import android.util.Log;

import au.com.evvafen.sports.TripleMSportsApp;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsManager {

    private final static String TAG = "AnalyticsManager";

    private final static String FIREBASE_CATEGORY_PARAM = "Category";
    private final static String FIREBASE_LABEL_PARAM = "Label";

    private static AnalyticsManager instance;

    /**
     * station is only written to the debug log and is never sent with events.
     */
    private String station;
    private FirebaseAnalytics firebaseAnalytics;

    private TripleMSportsApp app;

    private boolean useFirebaseAnalytics = true;

    protected AnalyticsManager() {
    }

    /**
     * The check is not synchronized, and TripleMSportsApp's instance, config and analytics fields
     * are read here, so they must already be set up before the first call.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            Log.d(TAG, "Creating Analytics Manager");
            instance = new AnalyticsManager();
            instance.app = TripleMSportsApp.getInstance();
            String firebaseAnalyticsEnabled = instance.app.config.getValue("analytics", "firebaseAnalyticsEnabled");
            if (null != firebaseAnalyticsEnabled && firebaseAnalyticsEnabled.equalsIgnoreCase("false")) {
                instance.useFirebaseAnalytics = false;
            }
            // The Firebase instance is fetched even when Firebase is disabled.
            instance.firebaseAnalytics = FirebaseAnalytics.getInstance(instance.app.getApplicationContext());
            Log.d(TAG, "useFirebaseAnalytics: " + instance.useFirebaseAnalytics);
            Log.d(TAG, "useGoogleAnalytics: " + instance.app.analytics.useGoogleAnalytics);
        }

        return instance;
    }

    public void setStationName(String name) {
        this.station = name;
    }

    public void sendEvent(final Category category, final Action action, final String label) {
        sendEvent(category.toString(),action.toString(),label);
    }

    public void sendEvent(final String category, final Action action, final String label) {
        sendEvent(category,action.toString(),label);
    }

    public void sendEvent(final String category, final Action action, final Label label) {
        sendEvent(category,action.toString(),label.toString());
    }

    public void sendEvent(final String category, final String action, final String label) {
        Log.d(TAG, "sendEvent(" + category + ", " + action + ", " + label + ")");
        Log.d(TAG, "station: " + station);

        if (useFirebaseAnalytics) {
            Bundle firebaseParameters = new Bundle();
            firebaseParameters.putString(FIREBASE_CATEGORY_PARAM, category);
            firebaseParameters.putString(FIREBASE_LABEL_PARAM, label);
            firebaseAnalytics.logEvent(action, firebaseParameters);
            Log.d(TAG, "firebaseParameters: " + firebaseParameters.toString());
        }

        if (app.analytics.useGoogleAnalytics) {
            // Every event is sent with a fixed value of 0.
            app.analytics.sendAnalyticsEvent(category, action, label, 0L);
        }
    }

}
