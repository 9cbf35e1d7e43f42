package com.renvolia.framework.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.renvolia.framework.R;
import com.renvolia.framework.model.Station;
import com.renvolia.framework.model.StationList;
import com.renvolia.framework.notification.AimPlayerNotification;
import com.renvolia.framework.notification.AimPlayerNotificationProtocol;

/**
 * The live player that StreamingService hands out: the selected stream (high quality on wifi, low
 * quality on a mobile network), its notification and lock-screen session, and the change of
 * station. Subclasses play the stream and report its states through setState.
 */
public abstract class StreamingServiceBinder extends Binder {

    protected static final int NOTIFICATION_ID = 1;

    /**
     * Read the stream's Shoutcast (ICY) metadata. android.media.MediaPlayer does not expose it, so
     * it is only kept for a player that does.
     */
    public boolean parseShoutcastMetaData;

    protected StreamingService service;
    protected StreamingApplication app;

    private String hqUrl;
    private String lqUrl;
    private String hqMimeType;
    private String lqMimeType;
    private String title;
    private String description;

    private AimPlayerNotificationProtocol notification;
    private boolean useNewNotificationBehaviour;
    private int smallIcon = R.drawable.status;
    private Bitmap image;
    private String imageUrl;
    private String line1;
    private String line2;

    private RemoteControl remoteControl;

    public void onCreate(StreamingService service) {
        this.service = service;
        this.app = (StreamingApplication) service.getApplication();
    }

    /**
     * true from start until stop, also while buffering.
     */
    public abstract boolean isPlaying();

    public abstract void startStreaming();

    public abstract void stopStreaming();

    /**
     * How long the stream took to buffer before it played (ms): the delay of the audio behind live.
     */
    public abstract long getBufferTime();

    public void clean() {
        stopStreaming();
        hideNotification();
        if (remoteControl != null) {
            remoteControl.release();
            remoteControl = null;
        }
    }

    public void setSelectedStream(String hqUrl, String lqUrl, String title, String description, boolean autoPlay) {
        this.hqUrl = hqUrl;
        this.lqUrl = lqUrl;
        this.title = title;
        this.description = description;
        this.line1 = title;
        this.line2 = description;
        if (autoPlay) startStreaming();
    }

    void setMimeType(String hqMimeType, String lqMimeType) {
        this.hqMimeType = hqMimeType;
        this.lqMimeType = lqMimeType;
    }

    /**
     * The selected stream's url for the network in use.
     */
    public String getStreamUrl() {
        return useHighQuality() ? hqUrl : lqUrl;
    }

    public String getMimeType() {
        return useHighQuality() ? hqMimeType : lqMimeType;
    }

    private boolean useHighQuality() {
        ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm != null ? cm.getActiveNetworkInfo() : null;
        return network == null || network.getType() != ConnectivityManager.TYPE_MOBILE;
    }

    public void nextStation() {
        changeStation(1);
    }

    public void previousStation() {
        changeStation(-1);
    }

    /**
     * Moves to the station after (or before) the current one in the station list, through the
     * app, and starts it if live audio was playing.
     */
    private void changeStation(int step) {
        StationList stations = app.stations;
        if (stations == null || stations.size() == 0) return;
        int idx = stations.getStations().indexOf(app.currentStation);
        Station station = stations.getStation(((idx < 0 ? 0 : idx + step) % stations.size() + stations.size()) % stations.size());
        boolean wasPlaying = app.isPlaying();
        app.stopStreaming();
        app.initStream(station, false, parseShoutcastMetaData);
        app.setMimeType(station.getValue("highQualitystreamMimeType"), station.getValue("lowQualitystreamMimeType"));
        if (wasPlaying) app.startStreaming();
    }

    /**
     * Reports a state of the live player to the app and shows it in the notification and session.
     */
    protected void setState(StreamingApplication.PlayerState state) {
        app.setPlayerState(state);
        if (remoteControl != null) remoteControl.setState(state);
        if (state == StreamingApplication.PlayerState.STOPPED && !useNewNotificationBehaviour) {
            hideNotification();
        } else {
            updateNotification();
        }
    }

    /**
     * Same meaning as AimChromecastService.initNotification: the activity the notification opens,
     * the line shown before the station's, an optional Bitmap, and whether the notification stays
     * (new behaviour) or goes when the stream stops.
     */
    public void initNotification(Class packageClass, String defaultLine, Object defaultImage, boolean useNewNotificationBehaviour) {
        this.useNewNotificationBehaviour = useNewNotificationBehaviour;
        if (line1 == null) line1 = defaultLine;
        if (defaultImage instanceof Bitmap) image = (Bitmap) defaultImage;
        notification = new AimPlayerNotification.Builder()
                .setService(service)
                .setUseNewNotificationBehaviour(useNewNotificationBehaviour)
                .setShowNewNotificationInForeground(true)
                .build(service, packageClass);
    }

    public void updateNotification(int smallIcon, String imageUrl, String line1, String line2) {
        this.smallIcon = smallIcon;
        if (imageUrl != null && !imageUrl.equals(this.imageUrl)) image = null;
        this.imageUrl = imageUrl;
        this.line1 = line1;
        this.line2 = line2;
        updateNotification();
    }

    public void updateNotification() {
        if (notification == null) initNotification(null, null, null, false);
        notification.updateNotification(NOTIFICATION_ID, smallIcon, image, imageUrl, line1, line2, isPlaying(), false);
    }

    public void hideNotification() {
        if (notification != null) notification.cancel(NOTIFICATION_ID);
    }

    public void initRemoteControl(final Class receiverClass) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // a media session needs a looper (the app may call this from a feed's thread)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initRemoteControl(receiverClass);
                }
            });
            return;
        }
        if (remoteControl != null) remoteControl.release();
        remoteControl = new RemoteControl(service, "StreamingService", receiverClass,
                PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS,
                new MediaSessionCompat.Callback() {
                    @Override
                    public void onPlay() {
                        app.startStreaming();
                    }

                    @Override
                    public void onPause() {
                        app.stopStreaming();
                    }

                    @Override
                    public void onStop() {
                        app.stopStreaming();
                    }

                    @Override
                    public void onSkipToNext() {
                        nextStation();
                    }

                    @Override
                    public void onSkipToPrevious() {
                        previousStation();
                    }
                });
        remoteControl.setState(app.getPlayerState());
    }

    /**
     * The lock-screen art and lines of the stream; clear removes them.
     */
    public void updateRemoteControl(Bitmap bitmap, boolean clear) {
        if (remoteControl == null) return;
        if (clear) {
            remoteControl.setMetadata(null);
        } else {
            remoteControl.setMetadata(title, description, bitmap);
        }
    }
}
