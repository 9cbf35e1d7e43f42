/*
 * Holds a list of callbacks for each event and runs them when the owning activity reports a
 * lifecycle or player-state event. Each raise runs its list in registration order on the caller's
 * thread. There is no removal, so a handler added twice runs twice.
 */
package au.com.evvafen.sports.controller.activity;

import android.app.Activity;

import au.com.evvafen.sports.controller.action.ActionT1;
import au.com.evvafen.sports.controller.action.ActionT2;

import com.renvolia.framework.player.StreamingApplication;

import java.util.ArrayList;
import java.util.List;

public class ActivityEventProxy {

    /**
     * These are plain ArrayLists, so a handler that adds to the same list while that list is being
     * raised makes the iterator throw ConcurrentModificationException.
     */
    private final List<ActionT1<Activity>> onChangeActions = new ArrayList();
    private final List<ActionT1<Activity>> onCreateActions = new ArrayList();
    private final List<ActionT1<Activity>> onStopActions = new ArrayList();
    private final List<ActionT1<Activity>> onResumeActions = new ArrayList();
    private final List<ActionT2<Activity, StreamingApplication.PlayerState>>
            playerStateChangedActions = new ArrayList();

    public void addOnContentChanged(ActionT1<Activity> action) {
        onChangeActions.add(action);
    }

    public void addOnCreate(ActionT1<Activity> action) {
        onCreateActions.add(action);
    }

    public void addOnResume(ActionT1<Activity> action) {
        onResumeActions.add(action);
    }

    public void addOnStop(ActionT1<Activity> action) {
        onStopActions.add(action);
    }

    public void addPlayerStateChanged(ActionT2<Activity, StreamingApplication.PlayerState> action) {
        playerStateChangedActions.add(action);
    }

    public void raiseOnContentChanged(Activity a) {
        raiseEvents(onChangeActions, a);
    }

    public void raiseOnCreate(Activity a) {
        raiseEvents(onCreateActions, a);
    }

    public void raiseOnResume(Activity a) {
        raiseEvents(onResumeActions, a);
    }

    public void raiseOnStop(Activity a) {
        raiseEvents(onStopActions, a);
    }

    public void raisePlayerStateChanged(Activity a, StreamingApplication.PlayerState st) {
        for (ActionT2<Activity, StreamingApplication.PlayerState> t : playerStateChangedActions) {
            t.run(a, st);
        }
    }

    /**
     * An exception from one action stops the loop, so later actions in the list do not run and the
     * exception reaches the caller.
     */
    private void raiseEvents(List<ActionT1<Activity>> actions, Activity a) {
        for (ActionT1<Activity> t : actions) {
            t.run(a);
        }
    }

}
