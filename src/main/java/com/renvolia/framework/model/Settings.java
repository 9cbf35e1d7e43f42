package com.renvolia.framework.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's persistent settings, kept in the default SharedPreferences. set() stages a value and
 * save() writes the staged values; the getters read what has been saved. A missing key reads as
 * false, 0 or null.
 */
public class Settings {

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    public Settings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public void set(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void set(String key, int value) {
        editor.putInt(key, value);
    }

    public void set(String key, String value) {
        editor.putString(key, value);
    }

    public void save() {
        editor.apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
