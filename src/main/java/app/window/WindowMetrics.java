/*
 * Value holding a window's bounds as a WindowBounds; the Rect constructor wraps the rectangle
 * first, and getBounds reads it back out.
 */
package app.window;

import android.graphics.Rect;

import app.bounds.WindowBounds;

import java.util.Objects;

public final class WindowMetrics {
    private final WindowBounds bounds;

    public WindowMetrics(Rect bounds) {
        this(
            new WindowBounds(
                bounds
            )
        );
    }

    public WindowMetrics(WindowBounds bounds) {
        this.bounds = bounds;
    }

    public final Rect getBounds() {
        return bounds.getBounds();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || WindowMetrics.class != other.getClass()) {
            return false;
        }
        WindowMetrics metrics = (WindowMetrics) other;
        // Equality, like hashCode, depends only on the wrapped WindowBounds, so two metrics built
        // from equal bounds are interchangeable as map keys.
        return Objects.equals(this.bounds, metrics.bounds);
    }

    @Override
    public int hashCode() {
        return bounds.hashCode();
    }

    @Override
    public String toString() {
        return "WindowMetrics { bounds: " + getBounds() + " }";
    }
}
