package au.com.evvafen.sports.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.renvolia.framework.view.TypefaceManager;

/**
 * A check box whose tag names its font, an asset in fonts/ (the muli_* strings), through
 * TypefaceManager. The tag may come from the layout or be set later, as the data bindings do.
 */
public class AimAppCompatCheckBox extends AppCompatCheckBox {

    public AimAppCompatCheckBox(Context context) {
        super(context);
    }

    public AimAppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(getTag());
    }

    public AimAppCompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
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
