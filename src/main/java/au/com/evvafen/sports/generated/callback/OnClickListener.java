package au.com.evvafen.sports.generated.callback;

/**
 * A listener that can be implemented to be called when a click occurs on Views.
 * <p>
 * It forwards the clicked view together with a source id.
 */
@SuppressWarnings("UnknownNullness")
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    /**
     * Returned with each click so that one Listener serving several views can branch on it.
     */
    final int mSourceId;

    /**
     * Creates a new listener that forwards clicks to the given listener.
     *
     * @param listener The listener that will be called when a click occurs on the bound view.
     * @param sourceId An ID assigned to this listener implementation (not necessarily the ID of the View).
     */
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View view) {
        // mListener is dereferenced without a check, so a null listener throws on the first click.
        mListener._internalCallbackOnClick(
            mSourceId,
            view
        );
    }

    /**
     * Receives the clicks forwarded by an OnClickListener, along with its sourceId.
     */
    public interface Listener {
        /**
         * Called when a View is clicked
         *
         * @param sourceId The ID assigned to the forwarding OnClickListener.
         * @param view The View that this listener is attached to that received the click.
         */
        void _internalCallbackOnClick(int sourceId, android.view.View view);
    }
}
