package com.renvolia.framework.player;

/**
 * A player state change, sent to the application and its AudioEventListeners: which player (live
 * or on-demand) and its new state. NEXT means the on-demand player moved on to the next playlist
 * item.
 */
public class AudioEvent {

    public enum AudioType {
        LIVE,
        ON_DEMAND
    }

    public final AudioType type;
    public final StreamingApplication.PlayerState state;

    public AudioEvent(AudioType type, StreamingApplication.PlayerState state) {
        this.type = type;
        this.state = state;
    }
}
