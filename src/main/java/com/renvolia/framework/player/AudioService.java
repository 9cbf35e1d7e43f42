package com.renvolia.framework.player;

import android.app.Service;

/**
 * Base of the framework's audio services (live streaming, on-demand and Chromecast). The services
 * declare their own players, sessions and notifications; this only carries the player library
 * choice.
 */
public abstract class AudioService extends Service {

    /**
     * The player library a service hands its binder. ExoPlayer is not part of this build, so EXO
     * plays through android.media.MediaPlayer as NATIVE does.
     */
    public enum AudioLibrary {
        NATIVE,
        EXO
    }
}
