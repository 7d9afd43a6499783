/*
 * Checks AnimationUtils' interpolation helpers at fixed values, and that ChildrenAlphaProperty
 * applies alpha to a group's children rather than to the group.
 */
package ui.anim;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimTest {

    @Test
    public void lerpsAtTheirExamples() {
        // No clamping: 0 + (10 - 0) * 1.5 = 15.
        assertEquals(15f, AnimationUtils.lerp(0f, 10f, 1.5f), 1e-6f);
        // The fraction 0.4 lies halfway through 0.2 to 0.6, giving 5; 0.1, before the range, gives
        // 0 and 0.7, after it, gives 10.
        assertEquals(5f, AnimationUtils.lerpClamped(0f, 10f, 0.2f, 0.6f, 0.4f), 1e-5f);
        assertEquals(0f, AnimationUtils.lerpClamped(0f, 10f, 0.2f, 0.6f, 0.1f), 0f);
        assertEquals(10f, AnimationUtils.lerpClamped(0f, 10f, 0.2f, 0.6f, 0.7f), 0f);
        // 3 * 0.5 = 1.5 comes out as 2, not truncated to 1.
        assertEquals(2, AnimationUtils.lerpInt(0, 3, 0.5f));
    }

    @Test
    public void childrenAlphaReachesEveryChild() {
        FrameLayout group = new FrameLayout(RuntimeEnvironment.getApplication());
        View a = new View(group.getContext());
        View b = new View(group.getContext());
        group.addView(a);
        group.addView(b);
        assertEquals(1f, ChildrenAlphaProperty.childrenAlphaProperty.get(group), 0f);

        ChildrenAlphaProperty.childrenAlphaProperty.set(group, 0.25f);
        assertEquals(0.25f, a.getAlpha(), 0f);
        assertEquals(0.25f, b.getAlpha(), 0f);
        // The group's own alpha stays 1, while get reads back the children's 0.25.
        assertEquals(1f, group.getAlpha(), 0f);
        assertEquals(0.25f, ChildrenAlphaProperty.childrenAlphaProperty.get(group), 0f);
    }
}
