package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Cast SDK's session with a Cast device: the SDK is not served to this
 * build and no Cast device is here. One shared session, connected to a named device or
 * disconnected (by a device picker or a test), that "plays" a URL by holding it and reports
 * playing / stopped to its listener. No audio leaves the phone.
 */
public class CastSession {

    public interface Listener {
        void onCastStateChanged(CastSession session);
    }

    private static final CastSession SHARED = new CastSession();

    private Listener listener;
    private String deviceName;
    private String contentUrl;
    private String contentType;

    public static CastSession getSharedInstance() {
        return SHARED;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void connect(String deviceName) {
        this.deviceName = deviceName;
        changed();
    }

    public void disconnect() {
        deviceName = null;
        contentUrl = null;
        contentType = null;
        changed();
    }

    public boolean isConnected() {
        return deviceName != null;
    }

    /**
     * Plays the url on the device; ignored while disconnected.
     */
    public void load(String url, String contentType) {
        if (!isConnected() || url == null) return;
        this.contentUrl = url;
        this.contentType = contentType;
        changed();
    }

    public void stop() {
        if (contentUrl == null) return;
        contentUrl = null;
        contentType = null;
        changed();
    }

    public boolean isPlaying() {
        return contentUrl != null;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getContentType() {
        return contentType;
    }

    /** The device reports its new state back later, on the main thread, as a real one does. */
    private void changed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onCastStateChanged(CastSession.this);
            }
        });
    }
}
