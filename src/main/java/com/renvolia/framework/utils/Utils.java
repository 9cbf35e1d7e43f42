package com.renvolia.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class Utils {

    private Utils() {
    }

    /**
     * The installed versionName of the context's package, or "" when it cannot be read. The class
     * only names the caller in the log.
     */
    public static String getVersionName(Context context, Class caller) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("No version name for " + caller, e);
            return "";
        }
    }

    /**
     * True when there is an active network that is connected (or connecting).
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Parses the feeds' times, "yyyy-MM-dd'T'HH:mm:ss'Z'" in UTC. Null for null or bad text.
     */
    public static Date parseUtcDate(String text) {
        if (text == null) {
            return null;
        }
        // A new format each call: SimpleDateFormat is not thread-safe and feeds parse on their
        // own threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
