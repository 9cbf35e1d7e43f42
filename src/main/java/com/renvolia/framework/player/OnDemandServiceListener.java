package com.renvolia.framework.player;

import android.content.Context;

/**
 * The screen that shows the on-demand player: its state, buffering and progress (percent of the
 * item) and errors.
 */
public interface OnDemandServiceListener {

    void setState(StreamingApplication.PlayerState state);

    void setError(String msg);

    void setBufferPercent(int percent);

    void setProgressPercent(int percent);

    Context getContext();
}
