/*
 * Singleton forwarding to Activity.isInMultiWindowMode to report whether the activity currently
 * shares the screen with others.
 */
package app.window;

import android.app.Activity;

public final class MultiWindowChecker {
    public static final MultiWindowChecker INSTANCE = new MultiWindowChecker();

    private MultiWindowChecker() {}

    public final boolean isInMultiWindow(Activity activity) {
        return activity.isInMultiWindowMode();
    }
}
