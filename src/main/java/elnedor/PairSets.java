package elnedor;

import p7.SetFactory;

import java.util.Set;

public final class PairSets {
    /**
     * Two-element set built through SetFactory; raw type, so element types are not checked.
     */
    public static Set of(Object o1, Object o2) {
        return SetFactory.setOf(new Object[]{o1, o2});
    }
}
