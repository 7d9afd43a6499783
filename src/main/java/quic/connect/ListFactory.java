package quic.connect;

import java.util.List;

public final class ListFactory {
    public static List singletonList(Object elem) {
        // Returns a list holding exactly one element, built from a single-entry array.
        return List.of(new Object[]{elem});
    }
}
