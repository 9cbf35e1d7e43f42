/*
 * Base activity that only runs once the application framework is initialised, and that lets
 * subclasses attach lifecycle handlers through an ActivityEventProxy. onCreate checks the app, has
 * the subclass set its layout, creates the proxy and hands it to the subclass's two-argument
 * onCreate for registration. It then raises the create and content-changed events, and resume and
 * stop are forwarded after that.
 */
package au.com.evvafen.sports.controller.activity;

import android.os.Bundle;
import android.util.Log;

import com.renvolia.framework.controller.activity.AimFragmentActivity;

public abstract class ActionActivity
        extends AimFragmentActivity {

    /**
     * Taken from the runtime class, so log lines carry the concrete subclass name rather than
     * ActionActivity.
     */
    public final String TAG = getClass().getSimpleName();

    private ActivityEventProxy mEventProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (app == null || !app.frameworkInitialised) {
            if (app == null) {
                Log.e(TAG, "ActionActivity onCreate app is null");
            } else if (!app.frameworkInitialised) {
                Log.e(TAG, "ActionActivity onCreate app not init");
            }
            finish();
            return;
        }

        // The layout is set before the proxy exists, so the onContentChanged that Android fires
        // from setContentView raises nothing; that is why content-changed is raised explicitly at
        // the end of this method.
        setContentView();
        mEventProxy = new ActivityEventProxy();
        try {
            onCreate(savedInstanceState, mEventProxy);
        } catch (Exception e) {
            // failed to set event handlers
            Log.e(TAG, "ActionActivity onCreate failed to set event handlers", e);
            // Dropping the proxy keeps later resume and stop callbacks from running a partly
            // registered set of handlers.
            mEventProxy = null;
            finish();
            return;
        }
        mEventProxy.raiseOnCreate(this);
        mEventProxy.raiseOnContentChanged(this);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (app == null || !app.frameworkInitialised) {
            if (app == null) {
                Log.e(TAG, "ActionActivity onCreate app is null");
            } else if (!app.frameworkInitialised) {
                Log.e(TAG, "ActionActivity onCreate app not init");
            }
            finish();
            return;
        }

        if (mEventProxy != null) {
            mEventProxy.raiseOnContentChanged(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mEventProxy != null) {
            mEventProxy.raiseOnStop(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mEventProxy != null) {
            mEventProxy.raiseOnResume(this);
        }
    }

    protected abstract void setContentView();

    protected abstract void onCreate(Bundle savedInstanceState, ActivityEventProxy proxy);

}
