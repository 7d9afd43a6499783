/*
 * Singleton that writes a display's real size, in pixels, into a Point the caller supplies rather
 * than returning one.
 */
package app.window;

import android.graphics.Point;
import android.view.Display;

public final class DisplaySizeProvider {
    public static final DisplaySizeProvider INSTANCE = new DisplaySizeProvider();

    private DisplaySizeProvider() {}

    public final void getRealSize(Display display, Point point) {
        display.getRealSize(point);
    }
}
