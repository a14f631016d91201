// Stand-in for the app's logger: formats the message and hands it to android.util.Log (Robolectric's ShadowLog records it).
package com.yy.mobile.util.log;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

public final class MLog {
    private MLog() {
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args), throwableIn(args));
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args), throwableIn(args));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    private static String format(String format, Object[] args) {
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException | NullPointerException e) {
            return format + " " + Arrays.toString(args);
        }
    }

    /** The first Throwable among the arguments (logged with its stack trace), or null. */
    private static Throwable throwableIn(Object[] args) {
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Throwable) {
                    return (Throwable) arg;
                }
            }
        }
        return null;
    }
}
