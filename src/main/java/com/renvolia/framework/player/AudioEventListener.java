package com.renvolia.framework.player;

/**
 * Receives the players' AudioEvents. Events may arrive on any thread.
 */
public interface AudioEventListener {

    void audioEventReceived(AudioEvent audioEvent);
}
