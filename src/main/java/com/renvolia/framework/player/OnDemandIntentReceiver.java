/*
 * Turns media key presses from headsets, cars and the lock screen into OnDemandService start
 * intents. It acts only on ACTION_MEDIA_BUTTON broadcasts with a key-down event. Known key codes
 * map to the action names the service checks, and any other key is ignored.
 */
package com.renvolia.framework.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Media-button receiver of the on-demand player: headset, car and lock-screen keys become
 * OnDemandService actions.
 */
public class OnDemandIntentReceiver extends BroadcastReceiver {

    private static final String TAG = "OnDemandIntentReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts reaching this receiver are dropped.
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) return;
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only key-down counts, so a press and release give one action, not two.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) return;
        String action;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                action = "PLAY";
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // The pause key sends PAUSE_ONDEMAND, which the service handles like PLAY_PAUSE,
                // so pressing it while paused resumes.
                action = "PAUSE_ONDEMAND";
                break;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                action = "PLAY_PAUSE";
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                action = "STOP";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = "NEXT";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = "PREVIOUS";
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                action = "FORWARD";
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                action = "REWIND";
                break;
            // Unmapped keys start no service.
            default:
                return;
        }
        try {
            // The prefix comes from OnDemandService itself, not a subclass, giving
            // "com.renvolia.framework.player.action.<NAME>".
            context.startService(new Intent(context, OnDemandService.class)
                    .setAction(OnDemandService.class.getPackage().getName() + ".action." + action));
        } catch (IllegalStateException e) {
            // the app may not start a service from the background (Android 8+)
            Log.w(TAG, action + ": " + e);
        }
    }
}
