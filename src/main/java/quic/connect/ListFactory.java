package quic.connect;

import java.util.List;

public final class ListFactory {
    public static List singletonList(Object elem) {
        // Returns a list holding exactly one element.
        return List.of(elem);
    }
}
