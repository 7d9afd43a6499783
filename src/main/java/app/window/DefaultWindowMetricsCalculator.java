/*
 * Computes the current window's bounds for an Activity, picking the source by SDK level. From API
 * 30 the bounds come straight from WindowBoundsProvider. Below that it reads the default display
 * through MultiWindowChecker and DisplaySizeProvider and wraps the resulting Rect in a
 * WindowMetrics. The class is a stateless singleton reached through INSTANCE.
 */
package app.window;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;

/**
 * The shared calculator: the current window's bounds, found by SDK level through the helpers in
 * this package (the app needs API 24). Below API 30 a full-screen window has the display's real
 * size (navigation bar and cutout areas included); in multi-window mode it has its share of the
 * display.
 */
public final class DefaultWindowMetricsCalculator implements WindowMetricsCalculator {
    public static final DefaultWindowMetricsCalculator INSTANCE = new DefaultWindowMetricsCalculator();

    private DefaultWindowMetricsCalculator() {}

    @Override
    public WindowMetrics computeCurrentWindowMetrics(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new WindowMetrics(WindowBoundsProvider.INSTANCE.getCurrentBounds(activity));
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Rect bounds = new Rect();
        // The real size is right only for a full-screen window, so the multi-window branch reads
        // getRectSize instead; both branches put the origin at 0,0.
        if (MultiWindowChecker.INSTANCE.isInMultiWindow(activity)) {
            display.getRectSize(bounds);
        } else {
            Point realSize = new Point();
            DisplaySizeProvider.INSTANCE.getRealSize(display, realSize);
            bounds.set(0, 0, realSize.x, realSize.y);
        }
        return new WindowMetrics(bounds);
    }
}
