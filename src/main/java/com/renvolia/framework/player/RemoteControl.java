/*
 * Wraps one media session for a player. The constructor creates it, routes media buttons and
 * transport controls to the given callback and makes it active. setState and setMetadata then
 * publish the state and lock-screen details, and release ends the session, after which it is not
 * to be used again.
 */
package com.renvolia.framework.player;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * The lock-screen and media-button session of a player (a MediaSessionCompat), with the app's
 * media-button receiver for the key presses that arrive while the session is not active.
 */
public class RemoteControl {

    private final MediaSessionCompat session;
    /**
     * Bitmask of PlaybackStateCompat actions, sent unchanged with every state so the same controls
     * stay offered whatever the state.
     */
    private final long actions;

    public RemoteControl(Context context, String tag, Class receiverClass, long actions, MediaSessionCompat.Callback callback) {
        this.actions = actions;
        // With a receiver class the session also names that component for media buttons; without
        // one it is created from context and tag alone.
        session = receiverClass != null
                ? new MediaSessionCompat(context, tag, new ComponentName(context, receiverClass), null)
                : new MediaSessionCompat(context, tag);
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setCallback(callback);
        // Active from the start, so keys reach the callback even before the first state is set.
        session.setActive(true);
    }

    public void setState(StreamingApplication.PlayerState state) {
        session.setPlaybackState(playbackState(state, actions));
    }

    public void setMetadata(MediaMetadataCompat metadata) {
        session.setMetadata(metadata);
    }

    public void setMetadata(String title, String subtitle, Bitmap art) {
        session.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, art)
                .build());
    }

    public void release() {
        // Deactivated before release so it stops taking keys first.
        session.setActive(false);
        session.release();
    }

    public static PlaybackStateCompat playbackState(StreamingApplication.PlayerState state, long actions) {
        int playbackState;
        switch (state) {
            case PLAYING:
                playbackState = PlaybackStateCompat.STATE_PLAYING;
                break;
            case BUFFERING:
                playbackState = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case PAUSED:
                playbackState = PlaybackStateCompat.STATE_PAUSED;
                break;
            case STOPPED:
                playbackState = PlaybackStateCompat.STATE_STOPPED;
                break;
            // IDLE and NEXT have no match here and report STATE_NONE.
            default:
                playbackState = PlaybackStateCompat.STATE_NONE;
                break;
        }
        // Live audio has no position, so it is reported as unknown at normal speed 1.0.
        return new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(playbackState, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f)
                .build();
    }
}
