/*
 * Checks that WindowMetricsCalculator reports the activity's window as its bounds, with the device
 * configuration fixed by the qualifiers.
 */
package app.window;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WindowMetricsTest {

    @Test
    @Config(qualifiers = "w400dp-h600dp-mdpi")
    public void currentMetricsGiveTheWindowBounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // At mdpi one dp is one pixel, so 400dp by 600dp gives a 400 by 600 pixel rect at the
        // origin.
        assertEquals(new Rect(0, 0, 400, 600), WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).getBounds());
    }
}
