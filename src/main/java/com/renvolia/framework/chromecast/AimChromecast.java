package com.renvolia.framework.chromecast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.cast.CastSession;
import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.notification.AimPlayerNotification;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.player.StreamingServiceBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's side of Chromecast: plays the selected live stream on the connected Cast session and
 * reports the device's playing / stopped as live states to the app and as AudioEvents (IDLE when
 * it stops) to its listeners. Bound to AimChromecastService as its listener, so the cast
 * notification's buttons come here. Only the live stream is cast.
 */
public class AimChromecast implements AimChromecastService.AimChromecastServiceInterface, CastSession.Listener {

    private static AimChromecast instance;

    private final StreamingApplication app;
    private final CastSession session = CastSession.getSharedInstance();
    private final List<AudioEventListener> listeners = new CopyOnWriteArrayList<AudioEventListener>();
    private AimChromecastService service;
    private boolean playing;

    // a notification asked for before the service was bound
    private boolean notificationPending;
    private Class notificationClass;
    private String notificationLine;
    private Object notificationImage;
    private boolean notificationNewBehaviour;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (!(binder instanceof AimChromecastService.ChromecastBinder)) return;
            service = ((AimChromecastService.ChromecastBinder) binder).getService();
            service.setListener(AimChromecast.this);
            if (notificationPending) {
                initNotification(notificationClass, notificationLine, notificationImage, notificationNewBehaviour);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public static synchronized AimChromecast getInstance() {
        MainApplication app = MainApplication.getInstance();
        if (instance == null || instance.app != app) {
            instance = new AimChromecast(app);
            instance.session.setListener(instance);
            app.bindService(new Intent(app, AimChromecastService.class), instance.connection, Context.BIND_AUTO_CREATE);
        }
        return instance;
    }

    private AimChromecast(StreamingApplication app) {
        this.app = app;
        this.playing = session.isPlaying();
    }

    public void addAudioEventListener(AudioEventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public boolean isLivePlaying() {
        return session.isPlaying();
    }

    public void initNotification(Class packageClass, String defaultLine, Object defaultImage, boolean useNewNotificationBehaviour) {
        notificationPending = service == null;
        notificationClass = packageClass;
        notificationLine = defaultLine;
        notificationImage = defaultImage;
        notificationNewBehaviour = useNewNotificationBehaviour;
        if (service == null) return;
        AimChromecastService.useNewNotificationBehaviour = useNewNotificationBehaviour;
        service.setNotificationBuilder(new AimPlayerNotification.Builder());
        service.initNotification(packageClass, defaultLine, defaultImage, useNewNotificationBehaviour);
    }

    public void updateNotification(int smallIcon, String imageUrl, String line1, String line2) {
        if (service == null) return;
        service.updateNotification(smallIcon, imageUrl, line1, line2);
        // the lines show now, the image once it is loaded
        service.updateNotification();
    }

    @Override
    public void onCastStateChanged(CastSession castSession) {
        boolean nowPlaying = session.isPlaying();
        if (nowPlaying == playing) return;
        playing = nowPlaying;
        app.setPlayerState(nowPlaying ? StreamingApplication.PlayerState.PLAYING : StreamingApplication.PlayerState.STOPPED);
        if (service != null) service.updateNotification();
        AudioEvent event = new AudioEvent(AudioEvent.AudioType.LIVE,
                nowPlaying ? StreamingApplication.PlayerState.PLAYING : StreamingApplication.PlayerState.IDLE);
        for (AudioEventListener listener : listeners) {
            listener.audioEventReceived(event);
        }
    }

    /**
     * Casts the stream selected in the streaming service.
     */
    @Override
    public void play() {
        StreamingServiceBinder stream = app.streamingServiceBinder;
        if (stream == null) return;
        session.load(stream.getStreamUrl(), stream.getMimeType());
    }

    @Override
    public void stop() {
        session.stop();
    }

    @Override
    public boolean isConnected() {
        return session.isConnected();
    }

    @Override
    public boolean isPlaying() {
        return session.isPlaying();
    }

    /**
     * A live stream stops rather than pauses.
     */
    @Override
    public boolean isPaused() {
        return false;
    }

    /**
     * The play / pause button of the live stream: stop or play.
     */
    @Override
    public void pauseResumeOnDemand() {
        if (session.isPlaying()) {
            stop();
        } else {
            play();
        }
    }

    @Override
    public void next() {
        if (app.streamingServiceBinder != null) app.streamingServiceBinder.nextStation();
    }

    @Override
    public void previous() {
        if (app.streamingServiceBinder != null) app.streamingServiceBinder.previousStation();
    }

    /**
     * Nothing on demand is cast, so there is nothing to move forward or back in.
     */
    @Override
    public void forward() {
    }

    @Override
    public void rewind() {
    }

    /**
     * The app's task was removed: the device stops and the notification goes.
     */
    @Override
    public void cleanUp() {
        session.stop();
        if (service != null) service.cancelNotification();
    }
}
