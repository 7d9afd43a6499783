package app.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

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
        assertEquals(new Rect(0, 0, 400, 600), WindowMetricsCalculator.a().b(activity).getBounds());
    }

    @Test
    public void metricsAreEqualByBounds() {
        WindowMetrics metrics = new WindowMetrics(new Rect(1, 2, 3, 4));
        assertEquals(new WindowMetrics(new Rect(1, 2, 3, 4)), metrics);
        assertEquals(new WindowMetrics(new Rect(1, 2, 3, 4)).hashCode(), metrics.hashCode());
        assertNotEquals(new WindowMetrics(new Rect(1, 2, 3, 5)), metrics);
    }
}
