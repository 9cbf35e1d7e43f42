package com.renvolia.framework.player;

import android.content.Intent;
import android.os.IBinder;

/**
 * The on-demand (catch-up) player's service: hands out the OnDemandServiceBinder and carries out
 * the notification's and media buttons' actions.
 */
public class OnDemandService extends AudioService {

    /**
     * Static, like StreamingService's. Both libraries play through android.media.MediaPlayer here
     * (ExoPlayer is not part of this build).
     */
    private static AudioLibrary audioLibrary = AudioLibrary.NATIVE;
    protected OnDemandServiceBinder binder = null;

    public static void setAudioLibrary(AudioLibrary audioLibrary) {
        OnDemandService.audioLibrary = audioLibrary;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null && binder != null) {
            // action names are built from the runtime class's package, as in StreamingService
            String action = intent.getAction();
            String prefix = this.getClass().getPackage().getName() + ".action.";
            if (action.equals(prefix + "PLAY")) {
                binder.start();
            } else if (action.equals(prefix + "STOP")) {
                binder.stop();
            } else if (action.equals(prefix + "PLAY_PAUSE") || action.equals(prefix + "PAUSE_ONDEMAND")) {
                binder.pauseResume();
            } else if (action.equals(prefix + "NEXT")) {
                binder.next();
            } else if (action.equals(prefix + "PREVIOUS")) {
                binder.previous();
            } else if (action.equals(prefix + "FORWARD")) {
                binder.forward();
            } else if (action.equals(prefix + "REWIND")) {
                binder.rewind();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        binder = new OnDemandServiceBinder();
        binder.onCreate(this);
        return binder;
    }

    @Override
    public void onDestroy() {
        if (binder != null) {
            binder.clean();
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // swiping the task away stops playback and removes the notification
        if (binder != null) {
            binder.stop();
        }
    }
}
