/*
 * Tints a surface colour according to its elevation, for themes that enable an overlay. The
 * Context constructor resolves the flag and three colours from theme attributes, defaulting to
 * false and 0, and takes the display density. compositeOverlayIfNeeded applies compositeOverlay
 * only to the theme background, layering the overlay colour at an alpha from calculateOverlayAlpha
 * and then a faint accent.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import app.attrs.AttributeTools;
import app.colors.ColorTools;
import app.theme.ThemeAttrs;

public class ElevationOverlay {

  /**
   * Rounds 255 times 0.02, which is 5.1, to an alpha of 5.
   */
  private static final int DEFAULT_ALPHA = (int) Math.round(255 * 0.02);

  private final boolean enabled;
  @ColorInt
  private final int overlayColor;
  @ColorInt
  private final int accentColor;
  @ColorInt
  private final int backgroundColor;
  private final float displayDensity;

  public ElevationOverlay(@NonNull Context context) {
    this(
            AttributeTools.resolveBoolean(context, ThemeAttrs.overlayEnabled, false),
            ColorTools.resolveColor(context, ThemeAttrs.overlayColor, 0),
            ColorTools.resolveColor(context, ThemeAttrs.overlayAccentColor, 0),
            ColorTools.resolveColor(context, ThemeAttrs.backgroundColor, 0),
            context.getResources().getDisplayMetrics().density);
  }

  public ElevationOverlay(
          boolean enabled,
          @ColorInt int overlayColor,
          @ColorInt int accentColor,
          @ColorInt int backgroundColor,
          float displayDensity) {
    this.enabled = enabled;
    this.overlayColor = overlayColor;
    this.accentColor = accentColor;
    this.backgroundColor = backgroundColor;
    this.displayDensity = displayDensity;
  }

  public boolean isThemeEnabled() {
    return enabled;
  }

  /**
   * Elevation arrives in pixels. With density 2 and elevation 8 px that is 4 dp; ln(5) is about
   * 1.609, and (4.5 times 1.609 plus 2) over 100 gives about 0.092. Any positive elevation gives
   * at least 0.02; zero or negative input, or a non-positive density, gives 0.
   */
  public float calculateOverlayAlpha(float elevation) {
    if (displayDensity <= 0 || elevation <= 0) {
      return 0;
    }

    float elevationDp = elevation / displayDensity; // convert from pixels to dp
    float alphaValue =
            (4.5f * (float) Math.log1p(elevationDp) + 2f)
                    / 100f; // convert from elevation to alpha value
    return Math.min(alphaValue, 1f); // force alpha values less than or equal to 1
  }

  public int compositeOverlay(@ColorInt int backgroundColor, float elevation) {
    float overlayAlpha = calculateOverlayAlpha(elevation);
    int backgroundAlpha = Color.alpha(backgroundColor);

    // The background is made opaque for layering, and its original alpha is put back on the result
    // at the end.
    int compositeColor = ColorTools.layer(
            ColorUtils.setAlphaComponent(backgroundColor, 255),
            overlayColor,
            overlayAlpha);

    if (overlayAlpha > 0 && accentColor != Color.TRANSPARENT) {
      int accentColor =
              ColorUtils.setAlphaComponent(this.accentColor, DEFAULT_ALPHA);
      compositeColor = ColorTools.composite(compositeColor, accentColor);
    }

    return ColorUtils.setAlphaComponent(compositeColor, backgroundAlpha);
  }

  public int compositeOverlayIfNeeded(@ColorInt int backgroundColor, float elevation) {
    if (enabled && isBackgroundColor(backgroundColor)) {
      return compositeOverlay(backgroundColor, elevation);
    }
    return backgroundColor;
  }

  private boolean isBackgroundColor(@ColorInt int backgroundColor) {
    // Compares ignoring the given colour's alpha, so a translucent copy of the theme background
    // still counts.
    return ColorUtils.setAlphaComponent(backgroundColor, 255) == this.backgroundColor;
  }
}
