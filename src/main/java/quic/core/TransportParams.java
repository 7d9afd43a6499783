/*
 * Immutable limits that QuicConnection hands to kwik: the idle timeout becomes a Duration in
 * seconds, and the stream count caps the bidirectional streams the peer opens.
 */
package quic.core;

/**
 * QUIC transport parameters (RFC 9000 §18) a connection announces: its idle timeout and how many
 * bidirectional streams the peer may open at once.
 */
public class TransportParams {
    private final int maxIdleTimeout;
    private final int maxStreams;

    /**
     * @param maxIdleTimeout seconds without traffic before the connection closes
     * @param maxStreams     bidirectional streams the peer may keep open at once
     */
    protected TransportParams(int maxIdleTimeout, int maxStreams) {
        this.maxIdleTimeout = maxIdleTimeout;
        this.maxStreams = maxStreams;
    }

    public int getMaxIdleTimeout() {
        return maxIdleTimeout;
    }

    public int getMaxStreams() {
        return maxStreams;
    }
}
