package au.com.evvafen.sports.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

import com.renvolia.framework.view.TypefaceManager;

/**
 * A TextInputLayout whose tag names the font of its hint and error texts, an asset in fonts/
 * (the muli_* strings). The tag may come from the layout or be set later, as the data bindings do.
 */
public class AimTextInputLayout extends TextInputLayout {

    public AimTextInputLayout(Context context) {
        super(context);
    }

    public AimTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(getTag());
    }

    public AimTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
