/*
 * Plays the selected stream URL through one android.media.MediaPlayer at a time and reports
 * progress through setState: BUFFERING while it prepares or stalls, PLAYING once it starts or
 * buffering ends, and STOPPED when it is released. Each startStreaming call throws away the
 * current player and builds a new one. Every listener first checks that its player is still the
 * current one, so late callbacks from a released player change nothing. The buffer time runs from
 * prepareAsync to onPrepared.
 */
package com.renvolia.framework.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

/**
 * The live player on android.media.MediaPlayer.
 */
public class StreamingServiceBinderSimple extends StreamingServiceBinder {

    private static final String TAG = "StreamingServiceBinder";

    /**
     * The current player, or null when nothing plays; isPlaying and every listener's staleness
     * check read it.
     */
    private MediaPlayer player;
    private long prepareStart;
    /**
     * Holds the last measured prepare time in milliseconds. For example, prepareAsync at 10 000 ms
     * and onPrepared at 12 500 ms of elapsedRealtime give 2 500.
     */
    private long bufferTime;

    @Override
    public boolean isPlaying() {
        return player != null;
    }

    @Override
    public void startStreaming() {
        String url = getStreamUrl();
        if (url == null) {
            Log.w(TAG, "no stream selected");
            return;
        }
        // Drops any earlier player first so two never play at once; release() sends no STOPPED
        // state, so a restart goes straight to BUFFERING.
        release();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A partial wake lock keeps the CPU running for playback while the screen is off; it needs
        // the WAKE_LOCK permission.
        mp.setWakeMode(service.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer preparedPlayer) {
                // A player replaced since it began preparing is ignored: it is not started and
                // does not change the state.
                if (preparedPlayer != player) return;
                bufferTime = SystemClock.elapsedRealtime() - prepareStart;
                preparedPlayer.start();
                setState(StreamingApplication.PlayerState.PLAYING);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer infoPlayer, int what, int extra) {
                if (infoPlayer != player) return false;
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setState(StreamingApplication.PlayerState.BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setState(StreamingApplication.PlayerState.PLAYING);
                }
                // Returns false because only the state is updated; the info is not claimed as
                // handled.
                return false;
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer errorPlayer, int what, int extra) {
                Log.w(TAG, "stream error " + what + "/" + extra);
                if (errorPlayer == player) stopStreaming();
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion for it.
                return true;
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer completedPlayer) {
                // the stream ended (the server closed it)
                if (completedPlayer == player) stopStreaming();
            }
        });
        try {
            mp.setDataSource(url);
            // Timing starts just before the asynchronous prepare, so bufferTime covers connecting
            // and initial buffering only.
            prepareStart = SystemClock.elapsedRealtime();
            mp.prepareAsync();
            // Set after prepareAsync so that a throw from setDataSource or prepareAsync skips it
            // and goes to the catch.
            setState(StreamingApplication.PlayerState.BUFFERING);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.w(TAG, "stream " + url + ": " + e);
            // player already points at mp here, so stopStreaming releases it and sends STOPPED.
            stopStreaming();
        }
    }

    @Override
    public void stopStreaming() {
        // With no player nothing is released and STOPPED is not sent again, for example on a
        // second error or a stop after completion.
        if (player == null) return;
        release();
        setState(StreamingApplication.PlayerState.STOPPED);
    }

    @Override
    public long getBufferTime() {
        return bufferTime;
    }

    private void release() {
        if (player != null) {
            MediaPlayer mp = player;
            // Cleared before release so isPlaying turns false at once and any callback still
            // arriving from mp fails its player check.
            player = null;
            mp.release();
        }
    }
}
