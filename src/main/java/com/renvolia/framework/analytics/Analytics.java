package com.renvolia.framework.analytics;

import android.content.Context;
import android.media.AudioManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.renvolia.framework.model.Config;

/**
 * Google Analytics events of the framework and the app, on when the config's
 * analytics.googleAnalyticsEnabled is true. Advert events carry the current station.
 */
public class Analytics {

    public enum AudioMode {
        SPEAKER,
        HEADPHONES,
        BLUETOOTH
    }

    public boolean useGoogleAnalytics;

    private final Context context;
    private final Tracker tracker;
    private String stationName;

    public Analytics(Context context, Config config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        useGoogleAnalytics = Boolean.parseBoolean(config.getValue("analytics", "googleAnalyticsEnabled"));
        tracker = useGoogleAnalytics ? new Tracker() : null;
    }

    /**
     * Null while Google Analytics is off.
     */
    public Tracker getGATracker() {
        return tracker;
    }

    public void sendAnalyticsEvent(String category, String action, String label, long value) {
        if (useGoogleAnalytics && tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
        }
    }

    /**
     * An advert was shown; the label is "<station>|<ad unit or link>".
     */
    public void sendAnalyticsAdvertAppear(String adUnitOrLink) {
        sendAnalyticsEvent("Advert", "Appear", stationName + "|" + adUnitOrLink, 0);
    }

    /**
     * An advert's link was opened; the label is "<station>|<link>".
     */
    public void sendAnalyticsAdvertClick(String linkUrl, String stationId) {
        sendAnalyticsEvent("Advert", "Click", stationId + "|" + linkUrl, 0);
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    /**
     * Where the audio is heard now.
     */
    public AudioMode getCurrentAudioMode() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.isBluetoothA2dpOn()) {
            return AudioMode.BLUETOOTH;
        } else if (audioManager != null && audioManager.isWiredHeadsetOn()) {
            return AudioMode.HEADPHONES;
        }
        return AudioMode.SPEAKER;
    }
}
