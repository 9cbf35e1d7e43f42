package com.renvolia.framework.controller.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.renvolia.framework.R;
import com.renvolia.framework.model.EPGItem;
import com.renvolia.framework.model.PlayoutItem;

/**
 * A framework screen with fragments and the player bar: the play/stop button and the buffering
 * indicator are found in the content whenever it changes (null on screens without a bar).
 */
public abstract class AimFragmentActivity extends FrameworkActivity {

    protected ImageButton btnPlayerPlayStop;
    protected View prgBuffering;
    /**
     * Whether back on this screen asks to exit the app.
     */
    protected boolean showExitDialog = false;
    /**
     * The player bar's button images (drawable ids; 0 leaves the button as it is).
     */
    protected int playButtonResourceId;
    protected int stopButtonResourceId;
    protected int pauseButtonResourceId;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        btnPlayerPlayStop = (ImageButton) findViewById(R.id.btnPlayerPlayStop);
        prgBuffering = findViewById(R.id.prgBuffering);
    }

    /**
     * The player bar's button: stops the live stream when it plays, else starts it, and shows the
     * button for what it does next.
     */
    public void onPlayStopButtonListener(View v) {
        boolean stop = app.isPlaying();
        if (stop) {
            app.stopStreaming();
        } else {
            app.startStreaming();
        }
        int image = stop ? playButtonResourceId : stopButtonResourceId;
        if (btnPlayerPlayStop != null && image != 0) {
            btnPlayerPlayStop.setImageResource(image);
        }
    }

    public void stopStreaming() {
        app.stopStreaming();
    }

    /**
     * Display hooks for the playout and programme guide; the screens with a player bar fill them
     * in. A null item clears the display.
     */
    protected void hidePlayoutFeed() {
    }

    protected void hideEPGFeed() {
    }

    protected void updatePlayoutItemDisplay(PlayoutItem item) {
    }

    protected void updateEPGItemDisplay(EPGItem item) {
    }

    /**
     * The fragment with that tag (see AIMFragmentTransaction), or null. The args are not used by
     * the lookup.
     */
    public Fragment getFragment(String tag, Bundle args) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }
}
