/*
 * Subclass of TransportParams with a private constructor, so defaults() is the only way to obtain
 * one.
 */
package core;

import quic.core.TransportParams;

/**
 * How to dial a peer; the options serve as the connection's transport parameters.
 */
public class DialOptions extends TransportParams {

    private DialOptions(int maxIdleTimeout, int maxStreams) {
        super(maxIdleTimeout, maxStreams);
    }

    /**
     * 30 s idle timeout, 100 streams.
     */
    public static DialOptions defaults() {
        return new DialOptions(30, 100);
    }
}
