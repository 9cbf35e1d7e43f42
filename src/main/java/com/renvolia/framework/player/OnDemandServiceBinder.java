/*
 * Runs the on-demand player with one MediaPlayer per playlist item. play releases any previous
 * player, picks a url by network type and prepares it asynchronously. Each state change goes
 * through setState, which informs the app, the media session and the notification and starts or
 * stops the progress ticker. Every MediaPlayer listener checks that its player is still the
 * current one, so callbacks from a released player do nothing. onCreate, called from
 * OnDemandService.onBind, must run before any other method, since it sets service, app and
 * notification.
 */
package com.renvolia.framework.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.renvolia.framework.R;
import com.renvolia.framework.notification.AimPlayerNotification;
import com.renvolia.framework.notification.AimPlayerNotificationProtocol;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The on-demand player on android.media.MediaPlayer: plays a playlist of OnDemandItems from a
 * start index and goes on to the next item by itself when one completes, sending an ON_DEMAND
 * NEXT event first (the app then moves its own current item on). States go to the app (and so to
 * its OnDemandServiceListener and as ON_DEMAND AudioEvents), buffering and progress percentages
 * and errors to the listener.
 */
public class OnDemandServiceBinder extends Binder {

    private static final String TAG = "OnDemandServiceBinder";
    /**
     * The single id used both to post and to cancel this player's notification.
     */
    private static final int NOTIFICATION_ID = 2;
    /**
     * The step for forward and rewind: 30 s.
     */
    private static final int SKIP_MS = 30000;
    private static final int PROGRESS_INTERVAL_MS = 1000;

    private OnDemandService service;
    private StreamingApplication app;
    /**
     * The main looper runs the progress ticker and any deferred initRemoteControl.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A private copy made in init; the index selects the current item from it.
     */
    private ArrayList<OnDemandItem> items = new ArrayList<OnDemandItem>();
    private int index;
    private MediaPlayer player;
    /**
     * Starts IDLE; from then on it changes only through setState.
     */
    private StreamingApplication.PlayerState state = StreamingApplication.PlayerState.IDLE;

    private AimPlayerNotificationProtocol notification;
    private int smallIcon = R.drawable.status;
    private String imageUrl;
    private RemoteControl remoteControl;

    /**
     * Reports progress each second while playing. A duration of 200000 ms and a position of 50000
     * ms give 25. Multiplying by 100L avoids int overflow beyond about 21474836 ms.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player == null || state != StreamingApplication.PlayerState.PLAYING) return;
            int duration = player.getDuration();
            if (duration > 0 && app.onDemandServiceListener != null) {
                app.onDemandServiceListener.setProgressPercent((int) (player.getCurrentPosition() * 100L / duration));
            }
            // Runs again until the state leaves PLAYING; setState and release remove pending runs.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /**
     * getApplication must be a StreamingApplication, or the cast throws a ClassCastException.
     */
    void onCreate(OnDemandService service) {
        this.service = service;
        this.app = (StreamingApplication) service.getApplication();
        notification = new AimPlayerNotification.Builder()
                .setService(service)
                .build(service, null);
        // The notification shows rewind, play/pause and forward, since no MediaButtonConfig is
        // set.
        notification.setOnDemand(true);
    }

    /**
     * Loads the playlist; an index outside it starts at the first item.
     */
    public void init(ArrayList<OnDemandItem> items, int startIndex, boolean autoPlay) {
        // Ends any current item first, which sends STOPPED only when a player existed.
        stop();
        // Copies the list so the caller's later changes do not reach the playlist; null gives an
        // empty list.
        this.items = items != null ? new ArrayList<OnDemandItem>(items) : new ArrayList<OnDemandItem>();
        // With 3 items, a startIndex of 5 or -1 becomes 0. An empty list also gets 0, which play
        // and updateNotification then treat as having no item.
        this.index = startIndex >= 0 && startIndex < this.items.size() ? startIndex : 0;
        if (autoPlay) play();
    }

    /**
     * Plays the current item, or resumes it when paused.
     */
    public void start() {
        if (player == null) {
            play();
        } else if (state == StreamingApplication.PlayerState.PAUSED) {
            pauseResume();
        }
    }

    /**
     * Does nothing when nothing is loaded, so no STOPPED event is sent twice.
     */
    public void stop() {
        if (player == null) return;
        release();
        setState(StreamingApplication.PlayerState.STOPPED);
    }

    /**
     * In BUFFERING or STOPPED with a player present, this does nothing.
     */
    public void pauseResume() {
        if (player == null) {
            play();
        } else if (state == StreamingApplication.PlayerState.PLAYING) {
            player.pause();
            setState(StreamingApplication.PlayerState.PAUSED);
        } else if (state == StreamingApplication.PlayerState.PAUSED) {
            player.start();
            setState(StreamingApplication.PlayerState.PLAYING);
        }
    }

    /**
     * Goes on to the next item, after telling the app with an ON_DEMAND NEXT event.
     */
    public void next() {
        // At the last item this returns without an event or any change.
        if (index + 1 >= items.size()) return;
        index++;
        // The event comes before play, so the app moves its current item before the BUFFERING
        // state for the new one arrives.
        app.sendAudioEvent(new AudioEvent(AudioEvent.AudioType.ON_DEMAND, StreamingApplication.PlayerState.NEXT));
        play();
    }

    /**
     * Plays the current item from its start (the app follows the playlist forwards only).
     */
    public void previous() {
        if (player != null && state != StreamingApplication.PlayerState.BUFFERING) player.seekTo(0);
    }

    public void forward() {
        if (player == null || state == StreamingApplication.PlayerState.BUFFERING) return;
        // At 3590000 ms of 3600000, 3620000 is clamped to 3600000. A duration of 0 or less leaves
        // the position unclamped.
        int duration = player.getDuration();
        int position = player.getCurrentPosition() + SKIP_MS;
        player.seekTo(duration > 0 ? Math.min(position, duration) : position);
    }

    public void rewind() {
        if (player == null || state == StreamingApplication.PlayerState.BUFFERING) return;
        // From 10000 ms this seeks to max(0, -20000) = 0.
        player.seekTo(Math.max(0, player.getCurrentPosition() - SKIP_MS));
    }

    private void play() {
        // Releasing first also stops the progress ticker and drops the old player's callbacks.
        release();
        // With an empty playlist nothing plays and the state stays as it is.
        if (index >= items.size()) return;
        OnDemandItem item = items.get(index);
        // Off mobile data the hq url is preferred and on mobile the lq one; the other is the
        // fallback when one is null.
        String url = useHighQuality() ? (item.hqUrl != null ? item.hqUrl : item.lqUrl) : (item.lqUrl != null ? item.lqUrl : item.hqUrl);
        if (url == null) {
            error("No audio for " + item.title);
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        // Stored before the listeners are attached, so their comparisons with player hold from the
        // start.
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A partial wake lock keeps the CPU running during playback with the screen off;
        // MediaPlayer needs the WAKE_LOCK permission for this.
        mp.setWakeMode(service.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer preparedPlayer) {
                // A player replaced before it finished preparing is ignored.
                if (preparedPlayer != player) return;
                preparedPlayer.start();
                setState(StreamingApplication.PlayerState.PLAYING);
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer bufferingPlayer, int percent) {
                if (bufferingPlayer == player && app.onDemandServiceListener != null) {
                    app.onDemandServiceListener.setBufferPercent(percent);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer completedPlayer) {
                if (completedPlayer != player) return;
                // Completion moves on to the next item, or stops after the last one.
                if (index + 1 < items.size()) {
                    next();
                } else {
                    stop();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer errorPlayer, int what, int extra) {
                if (errorPlayer == player) error("Playback error " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
            // BUFFERING lasts until onPrepared sets PLAYING.
            setState(StreamingApplication.PlayerState.BUFFERING);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            error(url + ": " + e);
        }
    }

    private void error(String msg) {
        Log.w(TAG, msg);
        // The player is released before STOPPED, so updateNotification sees no player and cancels
        // the notification.
        release();
        if (app.onDemandServiceListener != null) app.onDemandServiceListener.setError(msg);
        setState(StreamingApplication.PlayerState.STOPPED);
    }

    private boolean useHighQuality() {
        ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm != null ? cm.getActiveNetworkInfo() : null;
        // No active network counts as high quality, just like Wi-Fi.
        return network == null || network.getType() != ConnectivityManager.TYPE_MOBILE;
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            // The field is cleared before release, so callbacks from mp no longer match player.
            MediaPlayer mp = player;
            player = null;
            mp.release();
        }
    }

    private void setState(StreamingApplication.PlayerState state) {
        this.state = state;
        // The app is told first; it passes the state on to its listener and as AudioEvents.
        app.onDemandStateChanged(state);
        if (remoteControl != null) remoteControl.setState(state);
        updateNotification();
        handler.removeCallbacks(progressTask);
        // The ticker starts at once on PLAYING and is cleared for every other state.
        if (state == StreamingApplication.PlayerState.PLAYING) handler.post(progressTask);
    }

    /**
     * Sets the fallback image used when the current item has no imageUrl, and the small icon.
     */
    public void updateNotification(int smallIcon, String imageUrl) {
        this.smallIcon = smallIcon;
        this.imageUrl = imageUrl;
        updateNotification();
    }

    /**
     * Shows the current item while one is loaded, removes the notification otherwise.
     */
    private void updateNotification() {
        // With no player, after stop, error or an empty playlist, the notification is removed.
        if (player == null || index >= items.size()) {
            notification.cancel(NOTIFICATION_ID);
            return;
        }
        OnDemandItem item = items.get(index);
        // isPlaying is true for every state but PAUSED, BUFFERING included, so the pause button
        // shows while buffering.
        notification.updateNotification(NOTIFICATION_ID, smallIcon, null,
                item.imageUrl != null ? item.imageUrl : imageUrl, item.title, item.description,
                state != StreamingApplication.PlayerState.PAUSED, state == StreamingApplication.PlayerState.PAUSED);
    }

    public void initRemoteControl(final Class receiverClass) {
        // Off the main thread, the call is posted to the main looper and runs again there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // a media session needs a looper (the app may call this from a feed's thread)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initRemoteControl(receiverClass);
                }
            });
            return;
        }
        // A second call releases the earlier session before creating a new one.
        if (remoteControl != null) remoteControl.release();
        // SKIP_TO_PREVIOUS is not offered, as previous only seeks back to the start.
        remoteControl = new RemoteControl(service, "OnDemandService", receiverClass,
                PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_FAST_FORWARD | PlaybackStateCompat.ACTION_REWIND,
                new MediaSessionCompat.Callback() {
                    @Override
                    public void onPlay() {
                        start();
                    }

                    @Override
                    public void onPause() {
                        // Pauses only while playing, so a pause request can never resume playback.
                        if (state == StreamingApplication.PlayerState.PLAYING) pauseResume();
                    }

                    @Override
                    public void onStop() {
                        stop();
                    }

                    @Override
                    public void onSkipToNext() {
                        next();
                    }

                    @Override
                    public void onFastForward() {
                        forward();
                    }

                    @Override
                    public void onRewind() {
                        rewind();
                    }
                });
        // The new session starts with the player's current state.
        remoteControl.setState(state);
    }

    /**
     * The lock-screen art, with the current item's title and description.
     */
    public void updateRemoteControl(Bitmap bitmap) {
        if (remoteControl == null) return;
        // Past the end of the list the metadata gets null title and description.
        OnDemandItem item = index < items.size() ? items.get(index) : null;
        remoteControl.setMetadata(item != null ? item.title : null, item != null ? item.description : null, bitmap);
    }

    /**
     * Called from OnDemandService.onDestroy. The cancel runs even when stop found no player.
     */
    void clean() {
        stop();
        notification.cancel(NOTIFICATION_ID);
        if (remoteControl != null) {
            remoteControl.release();
            remoteControl = null;
        }
    }
}
