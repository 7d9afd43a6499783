/*
 * Static forwarders to Logger. info maps to Logger.log, which writes at info level; debug and
 * error keep their own levels.
 */
package logging;

/**
 * The app's logger; it writes through the network stack's Logger, and the tag is the caller's.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void debug(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void info(String tag, String message) {
        Logger.log(tag, message);
    }

    public static void error(String tag, Throwable throwable) {
        Logger.error(tag, throwable);
    }
}
