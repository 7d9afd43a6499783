package elnedor;

import java.util.Set;

public final class PairSets {
    /**
     * Two-element set built through Set.of; raw type, so element types are not checked.
     */
    public static Set of(Object o1, Object o2) {
        return Set.of(o1, o2);
    }
}
