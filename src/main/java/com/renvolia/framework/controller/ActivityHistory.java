package com.renvolia.framework.controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's screens that are open, oldest first. FrameworkActivity adds each screen when it
 * is created and removes it when it is destroyed, so a screen has a previous one to go back to
 * while another is open below it.
 */
public class ActivityHistory {

    private final List<Activity> activities = new ArrayList<Activity>();

    public synchronized void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * True when another open screen, not finishing, is there to go back to.
     */
    public synchronized boolean hasPreviousActivity() {
        int open = 0;
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                open++;
            }
        }
        return open > 1;
    }

    /**
     * Called with the screen that is going back (and is about to finish): it leaves the history
     * at once, so the previous screen becomes the last.
     */
    public synchronized void setPreviousActivity(Activity activity) {
        remove(activity);
    }

    /**
     * Finishes every open screen, newest first.
     */
    public void finishAll() {
        List<Activity> open;
        synchronized (this) {
            open = new ArrayList<Activity>(activities);
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            open.get(i).finish();
        }
    }
}
