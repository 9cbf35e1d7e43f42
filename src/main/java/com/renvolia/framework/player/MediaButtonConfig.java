package com.renvolia.framework.player;

/**
 * The buttons a player notification shows besides play / stop (live) or play / pause (on demand).
 * Without a config a live notification shows play / stop only and an on-demand one adds rewind and
 * forward.
 */
public class MediaButtonConfig {
    public boolean previous;
    public boolean rewind;
    public boolean forward;
    public boolean next;
}
