/*
 * Singleton that returns the activity window's current bounds from
 * WindowManager.getCurrentWindowMetrics, an API that requires Android API level 30 or higher.
 */
package app.window;

import android.app.Activity;
import android.graphics.Rect;

public final class WindowBoundsProvider {
    public static final WindowBoundsProvider INSTANCE = new WindowBoundsProvider();

    private WindowBoundsProvider() {}

    public final Rect getCurrentBounds(Activity activity) {
        android.view.WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
        return windowMetrics.getBounds();
    }
}
