package logging;

import android.util.Log;

/**
 * The network stack's logger over android.util.Log; the tag is the caller's.
 */
public final class Logger {

    private Logger() {
    }

    public static boolean isEnabled() {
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
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
