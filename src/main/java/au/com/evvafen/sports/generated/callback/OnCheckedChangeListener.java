package au.com.evvafen.sports.generated.callback;

/**
 * A listener that can be implemented to be called when a check change occurs in CompoundButton
 * widgets.
 * <p>
 * It forwards the view and the new value of the compound button together with a source id.
 */
@SuppressWarnings("UnknownNullness")
public final class OnCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    /**
     * Passes every change to this Listener. It is never null-checked here, so a null one throws on
     * the first check change.
     */
    final Listener mListener;
    /**
     * Returned with each event so that one Listener behind several instances can tell which one
     * fired.
     */
    final int mSourceId;

    /**
     * Creates a new listener that forwards check changes to the given listener.
     *
     * @param listener The listener that will be called when a check change occurs on the bound view.
     * @param sourceId An ID assigned to this listener implementation (not necessarily the ID of the
     *                 CompoundButton).
     */
    public OnCheckedChangeListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    /**
     * Called when a CompoundButton view changes its checked state.
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    @Override
    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        // CompoundButton calls this for changes made in code as well as by the user, so the
        // receiver sees both.
        mListener._internalCallbackOnCheckedChanged(mSourceId , buttonView, isChecked);
    }

    /**
     * Receives the check changes forwarded by an OnCheckedChangeListener, along with its sourceId.
     */
    public interface Listener {
        /**
         * Called when a CompoundButton view changes its checked state.
         *
         * @param sourceId   The ID assigned to the forwarding OnCheckedChangeListener.
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        void _internalCallbackOnCheckedChanged(int sourceId, android.widget.CompoundButton buttonView, boolean isChecked);
    }
}
