package elnedor;

import p7.SetFactory;

import java.util.Set;

public final class SingletonSets {
    /**
     * One-element set built through SetFactory, used for membership tests.
     */
    public static Set of(Object o) {
        return SetFactory.setOf(new Object[]{o});
    }
}
