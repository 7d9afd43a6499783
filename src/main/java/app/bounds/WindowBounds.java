/*
 * Copies the Rect on the way in and on the way out, so changes to a caller's Rect never reach the
 * stored one.
 */
package app.bounds;

import android.graphics.Rect;

/**
 * A window's bounds as a value: a copy of the rectangle, equal to another with the same edges.
 */
public final class WindowBounds {
    private final Rect rect;

    public WindowBounds(Rect rect) {
        this.rect = new Rect(rect);
    }

    public Rect getBounds() {
        return new Rect(rect);
    }

    @Override
    public boolean equals(Object other) {
        // Follows Rect.equals, which compares all four edges.
        return other instanceof WindowBounds && rect.equals(((WindowBounds) other).rect);
    }

    @Override
    public int hashCode() {
        return rect.hashCode();
    }
}
