/*
 * Static colour helpers: one resolves a theme attribute to a colour int, and the others blend an
 * overlay colour onto a background.
 */
package app.colors;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/**
 * Theme colours and colour layering (as material's MaterialColors).
 */
public final class ColorTools {

    private ColorTools() {}

    /**
     * The theme's colour for the attribute (a colour resource is looked up), or the default when
     * the attribute is missing.
     */
    public static int resolveColor(Context context, int attrResId, int defaultColor) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrResId, value, true)) {
            return defaultColor;
        }
        // A non-zero resourceId means the attribute points at a colour resource, which is read
        // through ContextCompat; otherwise data already holds the colour.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    /**
     * Draws the overlay, its alpha scaled by overlayAlpha (0 to 1), over the background.
     */
    public static int layer(int background, int overlay, float overlayAlpha) {
        // E.g. an overlay alpha of 255 with overlayAlpha 0.5 gives round(127.5) = 128.
        int alpha = Math.round(Color.alpha(overlay) * overlayAlpha);
        return composite(background, ColorUtils.setAlphaComponent(overlay, alpha));
    }

    /**
     * Draws the overlay over the background.
     */
    public static int composite(int background, int overlay) {
        // compositeColors takes the foreground first, hence the swapped argument order.
        return ColorUtils.compositeColors(overlay, background);
    }
}
