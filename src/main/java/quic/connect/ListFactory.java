package quic.connect;

import quic.core.ArrayListFactory;

import java.util.List;

public final class ListFactory {
    public static List singletonList(Object elem) {
        // Returns a list holding exactly one element, built from a single-entry array.
        return ArrayListFactory.listOf(new Object[]{elem});
    }
}
