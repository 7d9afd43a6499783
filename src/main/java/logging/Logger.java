/*
 * Static wrappers that map each level onto android.util.Log's i, d, w and e.
 */
package logging;

import android.util.Log;

/**
 * The network stack's logger over android.util.Log; the tag is the caller's.
 */
public final class Logger {

    private Logger() {
    }

    public static boolean isEnabled() {
        // Logging is always on: the connection counters and the timing log run whenever it is.
        return true;
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, Throwable throwable) {
        // String.valueOf turns a null exception message into the text "null", so the message
        // argument is never null.
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
