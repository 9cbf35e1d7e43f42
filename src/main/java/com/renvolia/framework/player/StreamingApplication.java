package com.renvolia.framework.player;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.renvolia.framework.chromecast.AimChromecast;
import com.renvolia.framework.model.EPGFeed;
import com.renvolia.framework.model.PlayoutFeed;
import com.renvolia.framework.model.Station;
import com.renvolia.framework.model.StationList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The framework's audio: the live stream (after the pre-roll advert, if one is set), the on-demand
 * playlist and the players' states. The players live in the bound streaming and on-demand
 * services; while a Cast device is connected the live stream plays there instead. Every state
 * change goes to this.audioEventReceived and to the AudioEventListeners, live ones also to the
 * monitor.
 */
public class StreamingApplication extends Application implements AudioEventListener {

    private static final String TAG = "StreamingApplication";

    public enum PlayerState {
        IDLE,
        BUFFERING,
        PLAYING,
        PAUSED,
        STOPPED,
        NEXT
    }

    public StationList stations;
    public Station currentStation;
    public PlayerMonitor monitor;
    public PlayoutFeed playoutFeed;
    public EPGFeed epgFeed;
    public StreamingServiceBinder streamingServiceBinder;
    public OnDemandServiceBinder onDemandServiceBinder;
    public Class streamingIntentReceiverClass;
    public Class onDemandIntentReceiverClass;

    OnDemandServiceListener onDemandServiceListener;

    private final List<AudioEventListener> audioEventListeners = new CopyOnWriteArrayList<AudioEventListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerState playerState = PlayerState.IDLE;
    private PlayerState onDemandState = PlayerState.IDLE;
    private String preRollUrl;
    private MediaPlayer preRollPlayer;
    // counts the stops, so a start posted from another thread before a stop does not run after it
    private volatile int liveStops;

    private ServiceConnection streamingConnection;
    private ServiceConnection onDemandConnection;
    private boolean streamingConnected;
    private boolean onDemandConnected;
    private Runnable onAudioServicesBound;

    @Override
    public void onCreate() {
        super.onCreate();
        monitor = new PlayerMonitor(this);
        playoutFeed = new PlayoutFeed();
        epgFeed = new EPGFeed();
    }

    public Context getContext() {
        return this;
    }

    /**
     * Binds the live and on-demand services, sets their binders and runs onBound on the main
     * thread once both are connected (or could not be bound).
     */
    protected void bindAudioServices(Class streamingServiceClass, Class onDemandServiceClass, Runnable onBound) {
        unbindAudioServices();
        onAudioServicesBound = onBound;
        streamingConnected = streamingServiceClass == null;
        onDemandConnected = onDemandServiceClass == null;
        if (streamingServiceClass != null) {
            streamingConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    streamingServiceBinder = binder instanceof StreamingServiceBinder ? (StreamingServiceBinder) binder : null;
                    streamingConnected = true;
                    audioServicesConnected();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    streamingServiceBinder = null;
                }
            };
            if (!bindService(new Intent(this, streamingServiceClass), streamingConnection, Context.BIND_AUTO_CREATE)) {
                Log.e(TAG, "cannot bind " + streamingServiceClass.getName());
                streamingConnected = true;
            }
        }
        if (onDemandServiceClass != null) {
            onDemandConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    onDemandServiceBinder = binder instanceof OnDemandServiceBinder ? (OnDemandServiceBinder) binder : null;
                    onDemandConnected = true;
                    audioServicesConnected();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    onDemandServiceBinder = null;
                }
            };
            if (!bindService(new Intent(this, onDemandServiceClass), onDemandConnection, Context.BIND_AUTO_CREATE)) {
                Log.e(TAG, "cannot bind " + onDemandServiceClass.getName());
                onDemandConnected = true;
            }
        }
        audioServicesConnected();
    }

    private void audioServicesConnected() {
        if (streamingConnected && onDemandConnected && onAudioServicesBound != null) {
            Runnable onBound = onAudioServicesBound;
            onAudioServicesBound = null;
            runOnMain(onBound);
        }
    }

    private void unbindAudioServices() {
        for (ServiceConnection connection : new ServiceConnection[]{streamingConnection, onDemandConnection}) {
            if (connection == null) continue;
            try {
                unbindService(connection);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "unbind: " + e);
            }
        }
        streamingConnection = null;
        onDemandConnection = null;
        streamingServiceBinder = null;
        onDemandServiceBinder = null;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // ---------------------------------------------------------------- live

    /**
     * Selects the station's stream (high and low quality url, each falling back on the other and
     * on streamUrl) in the streaming service; autoPlay starts it at once.
     */
    public void initStream(Station station, boolean autoPlay, boolean shoutcastEnabled) {
        currentStation = station;
        if (station == null || streamingServiceBinder == null) return;
        String hq = firstValue(station, "highQualitystreamUrl", "streamUrl", "lowQualitystreamUrl");
        String lq = firstValue(station, "lowQualitystreamUrl", "streamUrl", "highQualitystreamUrl");
        String name = station.getValue("name");
        streamingServiceBinder.setSelectedStream(hq, lq, name, station.hasValue("description") ? station.getValue("description") : name, autoPlay);
        streamingServiceBinder.parseShoutcastMetaData = shoutcastEnabled;
        monitor.startMonitor();
    }

    private static String firstValue(Station station, String... keys) {
        for (String key : keys) {
            String value = station.getValue(key);
            if (value != null) return value;
        }
        return null;
    }

    /**
     * The stream types (e.g. HLS or progressive) of the high and low quality urls, set right after
     * initStream.
     */
    public void setMimeType(String hqMimeType, String lqMimeType) {
        if (streamingServiceBinder != null) streamingServiceBinder.setMimeType(hqMimeType, lqMimeType);
    }

    /**
     * Plays the pre-roll (if set), then the stream; on the Cast device while one is connected. May
     * be called from any thread.
     */
    public void startStreaming() {
        final int stops = liveStops;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (stops != liveStops) return;
                releasePreRoll();
                if (preRollUrl != null) {
                    playPreRoll(preRollUrl);
                } else {
                    startStream();
                }
            }
        });
    }

    public void stopStreaming() {
        synchronized (this) { liveStops++; }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                stopPreRoll();
                if (streamingServiceBinder != null) streamingServiceBinder.stopStreaming();
                if (AimChromecast.getInstance().isLivePlaying()) AimChromecast.getInstance().stop();
            }
        });
    }

    private void startStream() {
        if (AimChromecast.getInstance().isConnected()) {
            AimChromecast.getInstance().play();
        } else if (streamingServiceBinder != null) {
            streamingServiceBinder.startStreaming();
        } else if (playerState == PlayerState.BUFFERING) {
            // the pre-roll is over but there is no player to go on with
            setPlayerState(PlayerState.STOPPED);
        }
    }

    /**
     * The live player is playing or buffering (also during the pre-roll and on the Cast device).
     */
    public boolean isPlaying() {
        return playerState == PlayerState.PLAYING || playerState == PlayerState.BUFFERING;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    /**
     * How far the audio is behind live because of the player's buffer (ms).
     */
    public long getBufferTime() {
        return streamingServiceBinder != null ? streamingServiceBinder.getBufferTime() : 0;
    }

    /**
     * A state of the live audio, from the streaming service, the pre-roll or the Cast device: goes
     * to the monitor and as a LIVE AudioEvent.
     */
    public void setPlayerState(PlayerState state) {
        playerState = state;
        if (monitor != null) monitor.setState(state);
        sendAudioEvent(new AudioEvent(AudioEvent.AudioType.LIVE, state));
    }

    // ---------------------------------------------------------------- pre-roll

    /**
     * The local audio file played before the stream starts; null for none.
     */
    public void setPreRollUrl(String preRollUrl) {
        this.preRollUrl = preRollUrl;
    }

    public boolean isPreRollPlaying() {
        return preRollPlayer != null;
    }

    public void stopPreRoll() {
        if (preRollPlayer == null) return;
        releasePreRoll();
        setPlayerState(PlayerState.STOPPED);
    }

    private void playPreRoll(String path) {
        final MediaPlayer player = new MediaPlayer();
        preRollPlayer = player;
        setPlayerState(PlayerState.BUFFERING);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp == preRollPlayer) mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                preRollEnded(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "pre-roll error " + what + "/" + extra);
                preRollEnded(mp);
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.w(TAG, "pre-roll " + path + ": " + e);
            preRollEnded(player);
        }
    }

    private void preRollEnded(MediaPlayer player) {
        if (player != preRollPlayer) return;
        releasePreRoll();
        startStream();
    }

    private void releasePreRoll() {
        if (preRollPlayer != null) {
            MediaPlayer player = preRollPlayer;
            preRollPlayer = null;
            player.release();
        }
    }

    // ---------------------------------------------------------------- on demand

    public void initOnDemand(ArrayList<OnDemandItem> items, int startIndex, boolean autoPlay) {
        if (onDemandServiceBinder != null) onDemandServiceBinder.init(items, startIndex, autoPlay);
    }

    public void startOnDemand() {
        if (onDemandServiceBinder != null) onDemandServiceBinder.start();
    }

    public void stopOnDemand() {
        if (onDemandServiceBinder != null) onDemandServiceBinder.stop();
    }

    public void pauseResumeOnDemand() {
        if (onDemandServiceBinder != null) onDemandServiceBinder.pauseResume();
    }

    public void nextOnDemand() {
        if (onDemandServiceBinder != null) onDemandServiceBinder.next();
    }

    /**
     * An item is loaded: playing, buffering or paused.
     */
    public boolean isOnDemandPlaying() {
        return onDemandState == PlayerState.PLAYING || onDemandState == PlayerState.BUFFERING || onDemandState == PlayerState.PAUSED;
    }

    public boolean isOnDemandPaused() {
        return onDemandState == PlayerState.PAUSED;
    }

    public PlayerState getOnDemandState() {
        return onDemandState;
    }

    /**
     * Sets the on-demand state and shows it to the OnDemandServiceListener.
     */
    public void setState(PlayerState state) {
        onDemandState = state;
        if (onDemandServiceListener != null) onDemandServiceListener.setState(state);
    }

    public void setOnDemandServiceListener(OnDemandServiceListener listener) {
        onDemandServiceListener = listener;
    }

    void onDemandStateChanged(PlayerState state) {
        setState(state);
        sendAudioEvent(new AudioEvent(AudioEvent.AudioType.ON_DEMAND, state));
    }

    // ---------------------------------------------------------------- events

    public void addAudioEventListener(AudioEventListener listener) {
        if (listener != null && !audioEventListeners.contains(listener)) audioEventListeners.add(listener);
    }

    public void removeAudioEventListener(AudioEventListener listener) {
        audioEventListeners.remove(listener);
    }

    void sendAudioEvent(AudioEvent event) {
        audioEventReceived(event);
        for (AudioEventListener listener : audioEventListeners) {
            listener.audioEventReceived(event);
        }
    }

    @Override
    public void audioEventReceived(AudioEvent audioEvent) {
    }

    // ---------------------------------------------------------------- notifications, lock screen

    /**
     * The live notification (on the Cast notification while a Cast device is connected).
     */
    public void updateStreamingNotification(int smallIcon, String imageUrl, String line1, String line2) {
        if (AimChromecast.getInstance().isConnected()) {
            AimChromecast.getInstance().updateNotification(smallIcon, imageUrl, line1, line2);
        } else if (streamingServiceBinder != null) {
            streamingServiceBinder.updateNotification(smallIcon, imageUrl, line1, line2);
        }
    }

    /**
     * The on-demand notification's icon and image (the lines are the item's title and description).
     */
    public void updateOnDemandNotification(int smallIcon, String imageUrl) {
        if (onDemandServiceBinder != null) onDemandServiceBinder.updateNotification(smallIcon, imageUrl);
    }

    public void updateStreamingRemoteControl(Bitmap bitmap) {
        if (streamingServiceBinder != null) streamingServiceBinder.updateRemoteControl(bitmap, false);
    }

    public void updateOnDemandRemoteControl(Bitmap bitmap) {
        if (onDemandServiceBinder != null) onDemandServiceBinder.updateRemoteControl(bitmap);
    }

    /**
     * Stops the pre-roll, the live (also on the Cast device) and on-demand audio, removes their
     * notifications and stops the playout feed.
     */
    public void clean() {
        synchronized (this) { liveStops++; }
        stopPreRoll();
        if (streamingServiceBinder != null) {
            streamingServiceBinder.stopStreaming();
            streamingServiceBinder.hideNotification();
        }
        if (AimChromecast.getInstance().isLivePlaying()) AimChromecast.getInstance().stop();
        if (onDemandServiceBinder != null) onDemandServiceBinder.stop();
        if (playoutFeed != null) {
            playoutFeed.stopFeed();
            playoutFeed.clean();
        }
    }
}
