package elnedor;

import java.util.Set;

public final class CircuitSets {
    /**
     * One-element set built through Set.of, used by Multiaddr.isCircuit.
     */
    public static Set of(Object o) {
        return Set.of(o);
    }
}
