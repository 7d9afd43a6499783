/*
 * Checks that OwnedTaggedValue and BorrowedTaggedValue copy the array both on construction and in
 * getBytes, so changing the caller's array or a returned array leaves the stored bytes at {1, 2,
 * 3}. Each must also report its own ownership flag and label.
 */
package app.tagged;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TaggedValueTest {

    @Test
    public void copiesInAndOut() {
        byte[] bytes = {1, 2, 3};
        OwnedTaggedValue owned = new OwnedTaggedValue(bytes, "key");
        BorrowedTaggedValue borrowed = new BorrowedTaggedValue(bytes, "view");
        bytes[0] = 9;
        owned.getBytes()[1] = 9;
        borrowed.getBytes()[1] = 9;
        assertArrayEquals(new byte[] {1, 2, 3}, owned.getBytes());
        assertArrayEquals(new byte[] {1, 2, 3}, borrowed.getBytes());
        assertTrue(owned.isOwned());
        assertFalse(borrowed.isOwned());
        assertEquals("key", owned.getLabel());
        assertEquals("view", borrowed.getLabel());
    }
}
