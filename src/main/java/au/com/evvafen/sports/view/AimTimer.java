package au.com.evvafen.sports.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * A match clock: shows "mm:ss" and counts up each second from the time given to startTimer.
 * Every startTimer call restarts it from the new time. It ticks while it is attached to a window.
 */
public class AimTimer extends AppCompatTextView {

    private static final long TICK_MS = 1000;

    private boolean running = false;
    private int startSeconds = 0;
    private long startElapsed = 0;
    private int endSeconds = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops at the end time when one was given.
            if (showTime())
                postDelayed(this, TICK_MS);
        }
    };

    public AimTimer(Context context) {
        super(context);
    }

    public AimTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AimTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts counting from startMmSs ("mm:ss"; unreadable counts as 00:00). endMmSs, when not
     * null, is the time the clock stops at.
     */
    public void startTimer(String startMmSs, String endMmSs) {
        removeCallbacks(tick);
        startSeconds = toSeconds(startMmSs);
        startElapsed = SystemClock.elapsedRealtime();
        endSeconds = (endMmSs != null ? toSeconds(endMmSs) : -1);
        running = true;
        if (showTime())
            postDelayed(tick, TICK_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A row scrolled back into view carries on from the real elapsed time.
        if (running) {
            removeCallbacks(tick);
            if (showTime())
                postDelayed(tick, TICK_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    /**
     * Shows the current clock; false once it has reached the end time.
     */
    private boolean showTime() {
        int seconds = startSeconds + (int) ((SystemClock.elapsedRealtime() - startElapsed) / 1000);
        boolean ended = (endSeconds >= 0 && seconds >= endSeconds);
        if (ended)
            seconds = Math.max(endSeconds, startSeconds);
        setText(String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60));
        return !ended;
    }

    private static int toSeconds(String mmSs) {
        if (mmSs == null)
            return 0;
        String[] parts = mmSs.trim().split(":");
        try {
            int total = 0;
            for (String part : parts) {
                total = total * 60 + Integer.parseInt(part.trim());
            }
            return total;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
