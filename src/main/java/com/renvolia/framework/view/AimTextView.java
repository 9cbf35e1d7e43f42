package com.renvolia.framework.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView whose tag names its font: android:tag="Muli-Bold.ttf" in the layout, or setTag with
 * the name (as the data-binding classes do). The font comes from TypefaceManager; a tag that
 * names no font in the assets changes nothing.
 */
public class AimTextView extends AppCompatTextView {

    public AimTextView(Context context) {
        super(context);
    }

    public AimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(getTag());
    }

    public AimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(getTag());
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        applyFont(tag);
    }

    private void applyFont(Object tag) {
        if (tag instanceof CharSequence) {
            Typeface typeface = TypefaceManager.addTypeface(getContext(), tag.toString());
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }
}
