/*
 * Checks how ElevationOverlay tints colours by elevation under a dark and a light Material theme,
 * each applied through a ContextThemeWrapper on the Robolectric application.
 */
package app.elevation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayTest {

    private static final int SURFACE = 0xff121212; // material's dark surface

    private static ElevationOverlay overlay(int theme) {
        Context context = RuntimeEnvironment.getApplication();
        return new ElevationOverlay(new ContextThemeWrapper(context, theme));
    }

    @Test
    public void tintsTheSurfaceByElevation() {
        ElevationOverlay overlay = overlay(R.style.Theme_MaterialComponents);
        // compositeOverlayIfNeeded takes elevation in pixels, so 8 dp is scaled by this density.
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // 8 dp: alpha (4.5 ln 9 + 2) % = 0.119, white at alpha 30 over 0x12 gives 0x2d
        assertEquals(0xff2d2d2d, overlay.compositeOverlayIfNeeded(SURFACE, 8 * density));
        // A half-transparent surface is tinted the same way and keeps its 0x80 alpha. Red is not
        // the surface colour and comes back unchanged, as does the surface at zero elevation.
        assertEquals(0x802d2d2d, overlay.compositeOverlayIfNeeded(0x80121212, 8 * density));
        assertEquals(SURFACE, overlay.compositeOverlayIfNeeded(SURFACE, 0));
        assertEquals(Color.RED, overlay.compositeOverlayIfNeeded(Color.RED, 8 * density));
    }

    @Test
    public void lightThemeLeavesColoursAlone() {
        ElevationOverlay overlay = overlay(R.style.Theme_MaterialComponents_Light);
        assertFalse(overlay.isThemeEnabled());
        // With the overlay off, even an elevation of 8 returns the colour as given.
        assertEquals(Color.WHITE, overlay.compositeOverlayIfNeeded(Color.WHITE, 8));
    }
}
