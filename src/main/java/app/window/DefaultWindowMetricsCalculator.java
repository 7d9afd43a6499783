package app.window;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The shared calculator: the current window's bounds, found by SDK level through the helpers in
 * this package (as androidx.window 1.0.0's WindowMetricsCalculatorCompat; the app needs API 24).
 */
public final class DefaultWindowMetricsCalculator implements WindowMetricsCalculator {
    public static final DefaultWindowMetricsCalculator INSTANCE = new DefaultWindowMetricsCalculator();

    private DefaultWindowMetricsCalculator() {}

    @Override
    public WindowMetrics b(Activity activity) {
        Rect bounds;
        if (Build.VERSION.SDK_INT >= 30) {
            bounds = WindowBoundsProvider.INSTANCE.getCurrentBounds(activity);
        } else if (Build.VERSION.SDK_INT >= 29) {
            bounds = windowConfigurationBounds(activity, "getBounds");
            if (bounds == null) {
                bounds = boundsApi28(activity);
            }
        } else if (Build.VERSION.SDK_INT >= 28) {
            bounds = boundsApi28(activity);
        } else {
            bounds = boundsApi24(activity);
        }
        return new WindowMetrics(bounds);
    }

    /**
     * API 28: the window configuration's bounds (its app bounds outside multi-window), else the
     * display's; outside multi-window the navigation bar and display cutout are then added back.
     */
    private static Rect boundsApi28(Activity activity) {
        boolean multiWindow = MultiWindowChecker.INSTANCE.isInMultiWindow(activity);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Rect bounds = windowConfigurationBounds(activity, multiWindow ? "getBounds" : "getAppBounds");
        if (bounds == null) {
            bounds = new Rect();
            display.getRectSize(bounds);
        }
        if (multiWindow) {
            return bounds;
        }
        Point realSize = addNavigationBar(activity, display, bounds);
        DisplayCutout cutout = bounds.width() < realSize.x || bounds.height() < realSize.y
                ? displayCutout(display) : null;
        if (cutout != null) {
            DisplayCutoutInsets insets = DisplayCutoutInsets.INSTANCE;
            if (bounds.left == insets.getLeftInset(cutout)) {
                bounds.left = 0;
            }
            if (realSize.x - bounds.right == insets.getRightInset(cutout)) {
                bounds.right += insets.getRightInset(cutout);
            }
            if (bounds.top == insets.getTopInset(cutout)) {
                bounds.top = 0;
            }
            if (realSize.y - bounds.bottom == insets.getBottomInset(cutout)) {
                bounds.bottom += insets.getBottomInset(cutout);
            }
        }
        return bounds;
    }

    /**
     * API 24: the display's size, with the navigation bar added back outside multi-window.
     */
    private static Rect boundsApi24(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Rect bounds = new Rect();
        display.getRectSize(bounds);
        if (!MultiWindowChecker.INSTANCE.isInMultiWindow(activity)) {
            addNavigationBar(activity, display, bounds);
        }
        return bounds;
    }

    /**
     * Adds the navigation bar where bounds plus its height make up the display's real size, and
     * returns that real size.
     */
    private static Point addNavigationBar(Activity activity, Display display, Rect bounds) {
        Point realSize = new Point();
        DisplaySizeProvider.INSTANCE.getRealSize(display, realSize);
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        if (bounds.bottom + height == realSize.y) {
            bounds.bottom += height;
        } else if (bounds.right + height == realSize.x) {
            bounds.right += height;
        } else if (bounds.left == height) {
            bounds.left = 0;
        }
        return realSize;
    }

    /**
     * Configuration.windowConfiguration's bounds through the named getter (hidden API, so by
     * reflection); null when that fails.
     */
    private static Rect windowConfigurationBounds(Activity activity, String getter) {
        try {
            Field field = Configuration.class.getDeclaredField("windowConfiguration");
            field.setAccessible(true);
            Object windowConfiguration = field.get(activity.getResources().getConfiguration());
            Method method = windowConfiguration.getClass().getDeclaredMethod(getter);
            return new Rect((Rect) method.invoke(windowConfiguration));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The display's own cutout from its DisplayInfo (Display.getCutout needs API 29); null when
     * there is none or reflection fails.
     */
    private static DisplayCutout displayCutout(Display display) {
        try {
            Class<?> infoClass = Class.forName("android.view.DisplayInfo");
            Object info = infoClass.getConstructor().newInstance();
            Method getDisplayInfo = display.getClass().getDeclaredMethod("getDisplayInfo", infoClass);
            getDisplayInfo.setAccessible(true);
            getDisplayInfo.invoke(display, info);
            Field field = infoClass.getDeclaredField("displayCutout");
            field.setAccessible(true);
            Object cutout = field.get(info);
            return cutout instanceof DisplayCutout ? (DisplayCutout) cutout : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
