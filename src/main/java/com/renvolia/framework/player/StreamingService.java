/*
 * Runs audio streaming as an Android service and passes each playback command to one of two binder
 * backends, whichever was created when a client bound. onBind picks the backend from an "EXO"
 * boolean extra or, when that extra is missing, from the static audioLibrary setting. Start
 * intents carry actions named after this class's package plus ".action.PLAY", ".action.STOP",
 * ".action.NEXT", ".action.PREVIOUS" or ".action.PLAY_PAUSE". Each action goes to a process method
 * and, on Lollipop and later, also to the media session's transport controls. The process helpers
 * check binderSimple first, so when both fields are set only the simple binder gets commands.
 */
package com.renvolia.framework.player;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

public class StreamingService extends AudioService {

    /**
     * This is static, so every instance shares it, and a change only affects binds made after it;
     * it defaults to NATIVE.
     */
    private static AudioLibrary audioLibrary = AudioLibrary.NATIVE;
    /**
     * onBind sets this field; it stays null until a client binds with the matching choice, and
     * commands sent before that do nothing.
     */
    protected StreamingServiceBinderSimple binderSimple = null;
    protected StreamingServiceBinderExo binderExo = null;

    public static AudioLibrary getAudioLibrary() {
        return audioLibrary;
    }

    public static void setAudioLibrary(AudioLibrary audioLibrary) {
        StreamingService.audioLibrary = audioLibrary;
    }

    @Override
    public void onCreate() {
        // call to the parent
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // init the sessions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The session is created once per service lifetime; onDestroy sets it back to
                // null, so a later start creates a new one.
                if (mSession == null) {
                    initMediaSessions();
                }
            }
            final String action = intent.getAction();
            if (action != null) {
                // The prefix comes from the runtime class, so a subclass in another package
                // answers to its own prefix; here it gives
                // "com.renvolia.framework.player.action.PLAY". This comparison is case-sensitive.
                if (action.equals(this.getClass().getPackage().getName() + ".action.PLAY")) {
                    processPlayRequest();
                } else if (action.equals(this.getClass().getPackage().getName() + ".action.STOP")) {
                    processStopRequest();
                } else if (action.equals(this.getClass().getPackage().getName() + ".action.NEXT")) {
                    processNextRequest();
                } else if (action.equals(this.getClass().getPackage().getName() + ".action.PREVIOUS")) {
                    processPreviousRequest();
                } else if (action.equals(this.getClass().getPackage().getName() + ".action.PLAY_PAUSE")) {
                    processPlayPauseRequest();
                }
            }
            // handle incoming control intents
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                handleMediaSessionControls(intent);
            }
        }
        // START_NOT_STICKY tells the system not to recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    private void processPlayPauseRequest() {
        // The toggle depends on the backend's current state, so with no binder it always takes the
        // play branch, which then does nothing.
        if (isPlaying()) {
            processStopRequest();
        } else {
            processPlayRequest();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initMediaSessions() {
        // init the media session
        mSession = new MediaSessionCompat(getApplicationContext(), "simple player session");
        try {
            // The controller is tied to this session's token; if creating it throws, the error is
            // printed and the session is kept.
            mController = new MediaControllerCompat(getApplicationContext(), // Context
                    mSession.getSessionToken());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private MediaSessionCompat mSession;
    private MediaControllerCompat mController;

    public MediaSessionCompat getMediaSession() {
        return mSession;
    }

    /**
     * With no bound backend this reports not playing.
     */
    private boolean isPlaying() {
        if (binderSimple != null) {
            return binderSimple.isPlaying();
        } else if (binderExo != null) {
            return binderExo.isPlaying();
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleMediaSessionControls(final Intent intent) {
        if (intent == null || intent.getAction() == null)
            return;
        String action = intent.getAction();
        // Unlike onStartCommand, these comparisons ignore case.
        if (action.equalsIgnoreCase(this.getClass().getPackage().getName() + ".action.PLAY")) {
            mController.getTransportControls().play();
        } else if (action.equalsIgnoreCase(this.getClass().getPackage().getName() + ".action.PREVIOUS")) {
            mController.getTransportControls().skipToPrevious();
        } else if (action.equalsIgnoreCase(this.getClass().getPackage().getName() + ".action.NEXT")) {
            mController.getTransportControls().skipToNext();
        } else if (action.equalsIgnoreCase(this.getClass().getPackage().getName() + ".action.STOP")) {
            mController.getTransportControls().stop();
        } else if (action.equalsIgnoreCase(this.getClass().getPackage().getName() + ".action.PLAY_PAUSE")) {
            if (isPlaying()) {
                mController.getTransportControls().play();
            } else {
                mController.getTransportControls().stop();
            }
        }
    }

    /**
     * Forwards to the simple binder if set, otherwise to the Exo binder, matching the order the
     * other helpers use.
     */
    private void updateNotification() {
        if (binderSimple != null) {
            binderSimple.updateNotification();
        } else if (binderExo != null) {
            binderExo.updateNotification();
        }
    }

    private void closeNotification() {
        if (binderSimple != null) {
            binderSimple.hideNotification();
        } else if (binderExo != null) {
            binderExo.hideNotification();
        }
    }

    protected void processPreviousRequest() {
        if (binderSimple != null) {
            binderSimple.previousStation();
        } else if (binderExo != null) {
            binderExo.previousStation();
        }
    }

    protected void processNextRequest() {
        if (binderSimple != null) {
            binderSimple.nextStation();
        } else if (binderExo != null) {
            binderExo.nextStation();
        }
    }

    @Override
    public void onDestroy() {
        // Both binders are cleaned, not just the first non-null one, because separate binds can
        // create both.
        if (binderSimple != null) {
            binderSimple.clean();
        }
        if (binderExo != null) {
            binderExo.clean();
        }
        // The session is released and cleared before the parent's teardown runs.
        if (mSession != null) {
            mSession.release();
            mSession = null;
        }
        // call to the parent
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The extra takes priority over the static setting; for example, EXO=false gives the
        // simple binder even when audioLibrary is EXO.
        if (intent.getExtras() != null && intent.getExtras().containsKey("EXO")) {
            if (intent.getExtras().getBoolean("EXO")) {
                // Each bind creates a new binder, replacing whatever this field held, and starts
                // it with this service.
                binderExo = new StreamingServiceBinderExo();
                binderExo.onCreate(this);
                return binderExo;
            } else {
                binderSimple = new StreamingServiceBinderSimple();
                binderSimple.onCreate(this);
                return binderSimple;
            }
        } else {
            // Without the extra, only EXO selects the Exo backend; any other value of audioLibrary
            // gives the simple one.
            if (audioLibrary == AudioLibrary.EXO) {
                binderExo = new StreamingServiceBinderExo();
                binderExo.onCreate(this);
                return binderExo;
            } else {
                binderSimple = new StreamingServiceBinderSimple();
                binderSimple.onCreate(this);
                return binderSimple;
            }
        }
    }

    protected void processPlayRequest() {
        if (binderSimple != null) {
            binderSimple.startStreaming();
        } else if (binderExo != null) {
            binderExo.startStreaming();
        }
    }

    protected void processStopRequest() {
        if (binderSimple != null) {
            binderSimple.stopStreaming();
        } else if (binderExo != null) {
            binderExo.stopStreaming();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the user removes the app's task, playback stops and the notification is hidden, but
        // only for the backend the helpers would use.
        if (binderSimple != null) {
            binderSimple.stopStreaming();
            binderSimple.hideNotification();
        } else if (binderExo != null) {
            binderExo.stopStreaming();
            binderExo.hideNotification();
        }
    }
}
