package elnedor;

import p7.SetFactory;

import java.util.Set;

public final class CircuitSets {
    /**
     * One-element set built through SetFactory, used by Multiaddr.isCircuit.
     */
    public static Set of(Object o) {
        return SetFactory.setOf(new Object[]{o});
    }
}
