package com.renvolia.framework.player;

import java.util.Observable;

/**
 * Watches the live player for the screens: its observers get every live PlayerState (the enum
 * constant itself as the argument).
 */
public class PlayerMonitor extends Observable {

    private final StreamingApplication app;

    public PlayerMonitor(StreamingApplication app) {
        this.app = app;
    }

    /**
     * Called once a stream is selected: reports the state the live player is in now, then every
     * change as it happens.
     */
    public void startMonitor() {
        setState(app.getPlayerState());
    }

    void setState(StreamingApplication.PlayerState state) {
        setChanged();
        notifyObservers(state);
    }
}
