/*
 * Attribute ids for the elevation overlay and the surface colour, to be resolved against a theme;
 * the accent comes from the app's R, the rest from material's.
 */
package app.theme;

import com.google.android.material.R;

/**
 * The theme attributes of the elevation overlay: material's, and the app's declared accent colour.
 */
public final class ThemeAttrs {
    public static final int overlayEnabled = R.attr.elevationOverlayEnabled;
    public static final int overlayColor = R.attr.elevationOverlayColor;
    public static final int overlayAccentColor = threads.server.R.attr.elevationOverlayAccentColor;
    public static final int backgroundColor = R.attr.colorSurface;
}
