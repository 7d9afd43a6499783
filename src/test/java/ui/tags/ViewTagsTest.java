/*
 * Checks that ViewTags.setViewTag stores a value as a keyed tag under ViewTagIds.viewTagKey
 * without disturbing the view's plain tag.
 */
package ui.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewTagsTest {

    @Test
    public void storesUnderTheFixedKey() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setTag("plain");
        // An empty anonymous class is enough, so ViewTagValue requires no methods.
        ViewTagValue value = new ViewTagValue() {};
        ViewTags.setViewTag(view, value);
        assertSame(value, view.getTag(ViewTagIds.viewTagKey));
        assertEquals("plain", view.getTag());
    }
}
