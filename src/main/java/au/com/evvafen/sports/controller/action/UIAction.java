/*
 * Adapts a one-argument action so that its work runs on an activity's UI thread. Callers may
 * invoke run from any thread, and subclasses implement runOnUiThread.
 */
package au.com.evvafen.sports.controller.action;

import android.app.Activity;

/**
 * An action which is performed on the activity's UI thread.
 */
public abstract class UIAction<T> implements ActionT1<T> {
    private final Activity mActivity;

    public UIAction(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void run(final T obj) {
        // run returns once the work is posted, so the caller cannot assume the subclass's work has
        // finished.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIAction.this.runOnUiThread((T)obj);
            }
        });
    }

    public abstract void runOnUiThread(T obj);
}
