package com.renvolia.framework.utils;

import android.content.Context;

/**
 * The alarm-clock start of the stream. The app only creates it at start-up and nothing in the app
 * sets an alarm, so there is nothing to schedule: no alarm means no "AlarmStart" setting either.
 */
public class AlarmScheduler {

    public AlarmScheduler(Context context) {
        Log.d("AlarmScheduler(" + context.getPackageName() + "): no alarm set");
    }
}
