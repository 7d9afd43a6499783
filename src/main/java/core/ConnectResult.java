/*
 * Handle on one live peer connection. Streams are opened on it asynchronously, each reporting to
 * its own ServerContext, and it exposes both endpoints and the latency until close.
 */
package core;

import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;

import elnedor.Multiaddr;

/**
 * An open connection to a peer.
 */
public interface ConnectResult {

    /**
     * Opens a stream whose events go to the handler; the caller writes the protocol tokens.
     */
    CompletableFuture<Stream> createStream(ServerContext handler);

    InetSocketAddress getLocalAddress();

    /**
     * The peer's address, with its peer id.
     */
    Multiaddr remoteAddress();

    /**
     * Smoothed round-trip time in milliseconds.
     */
    long latency();

    void close();
}
