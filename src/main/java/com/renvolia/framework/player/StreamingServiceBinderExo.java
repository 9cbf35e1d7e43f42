package com.renvolia.framework.player;

/**
 * The live player for AudioLibrary.EXO. ExoPlayer is not part of this build, so it plays through
 * android.media.MediaPlayer like the simple one.
 */
public class StreamingServiceBinderExo extends StreamingServiceBinderSimple {
}
