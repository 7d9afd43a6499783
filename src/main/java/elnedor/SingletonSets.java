package elnedor;

import java.util.Set;

public final class SingletonSets {
    /**
     * One-element set built through Set.of, used for membership tests.
     */
    public static Set of(Object o) {
        return Set.of(o);
    }
}
