// Stand-in for claucookie's mini equalizer library, which no registry serves: a view of three bars
// that bounce while audio plays and rest low when stopped.
package es.claucookie.miniequalizerlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class EqualizerView extends View {
    private static final int BARS = 3;

    private final Paint mPaint = new Paint();
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
    private boolean mAnimating;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view's attributes are not read, so the bars are always black and one cycle lasts a
        // second, while the library takes its colour and duration from them.
        mPaint.setColor(Color.BLACK);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    public void animateBars() {
        mAnimating = true;
        mAnimator.start();
    }

    public void stopBars() {
        mAnimating = false;
        mAnimator.cancel();
        invalidate();
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimating && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (2f * BARS - 1);
        Object value = mAnimator.getAnimatedValue();
        float phase = value instanceof Float ? (Float) value : 0f;
        for (int i = 0; i < BARS; i++) {
            float level = mAnimating ? 0.2f + 0.8f * (float) Math.abs(Math.sin(phase + i * 1.3)) : 0.2f;
            float left = i * 2 * barWidth;
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), mPaint);
        }
    }
}
