package com.renvolia.framework.utils;

/**
 * The framework's logger. Callers pass a message only; the tag is the simple name of the calling
 * class, taken from the stack.
 */
public final class Log {

    private Log() {
    }

    public static void d(String message) {
        android.util.Log.d(tag(), String.valueOf(message));
    }

    public static void e(String message) {
        android.util.Log.e(tag(), String.valueOf(message));
    }

    public static void i(String message) {
        android.util.Log.i(tag(), String.valueOf(message));
    }

    public static void v(String message) {
        android.util.Log.v(tag(), String.valueOf(message));
    }

    public static void w(String message) {
        android.util.Log.w(tag(), String.valueOf(message));
    }

    public static void w(String message, Throwable throwable) {
        android.util.Log.w(tag(), String.valueOf(message), throwable);
    }

    /**
     * Element 0 is this method and 1 the Log method, so 2 is the caller. An inner class keeps its
     * outer name before the '$'.
     */
    private static String tag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length < 3) {
            return "AIM";
        }
        String name = stack[2].getClassName();
        name = name.substring(name.lastIndexOf('.') + 1);
        int inner = name.indexOf('$');
        return inner > 0 ? name.substring(0, inner) : name;
    }
}
