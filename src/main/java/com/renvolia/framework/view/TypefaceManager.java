package com.renvolia.framework.view;

import android.content.Context;
import android.graphics.Typeface;

import com.renvolia.framework.utils.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the app's assets/fonts folder, loaded once and kept under the key "fonts/<file>".
 * A name may be given as "Muli-Bold.ttf", "fonts/Muli-Bold.ttf" or without the extension
 * ("Muli-Bold", read as ".ttf").
 */
public final class TypefaceManager {

    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private TypefaceManager() {
    }

    /**
     * Loads the font unless it is known already and returns it; null when the asset is missing or
     * unreadable (that miss is remembered, so it is not read again).
     */
    public static Typeface addTypeface(Context context, String name) {
        String key = key(name);
        if (key == null) {
            return null;
        }
        synchronized (typefaces) {
            if (typefaces.containsKey(key)) {
                return typefaces.get(key);
            }
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), key);
            } catch (RuntimeException e) {
                Log.w("Font not loaded: " + key, e);
            }
            typefaces.put(key, typeface);
            return typeface;
        }
    }

    /**
     * A font added before, or null.
     */
    public static Typeface getTypeface(String name) {
        String key = key(name);
        synchronized (typefaces) {
            return key == null ? null : typefaces.get(key);
        }
    }

    private static String key(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        String key = name.trim();
        if (!key.startsWith("fonts/")) {
            key = "fonts/" + key;
        }
        if (key.lastIndexOf('.') < "fonts/".length()) {
            key = key + ".ttf";
        }
        return key;
    }
}
