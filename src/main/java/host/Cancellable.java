/*
 * A cancellation check that lookups poll, with a default step timeout of thirty seconds.
 */
package host;

/**
 * Tells a running lookup whether to stop.
 */
@FunctionalInterface
public interface Cancellable {

    boolean isCancelled();

    /**
     * Seconds a step of parallel requests may take.
     */
    default long timeout() {
        return 30;
    }
}
