/*
 * Singleton that forwards each getter to the matching DisplayCutout safe-inset getter, giving the
 * pixel distance content must keep from that edge to avoid the cutout.
 */
package app.window;

import android.view.DisplayCutout;

public final class DisplayCutoutInsets {
    public static final DisplayCutoutInsets INSTANCE = new DisplayCutoutInsets();

    private DisplayCutoutInsets() {}

    public final int getLeftInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public final int getTopInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    public final int getRightInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    public final int getBottomInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }
}
