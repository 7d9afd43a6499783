/*
 * Contract of a dialled connection: per-session attributes, a blocking connect whose timeout is in
 * seconds, then streams, addresses and latency for the connected session. Closing comes from
 * ConnectionContext.
 */
package quic.core;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeoutException;

/**
 * A client connection: set up, then connected, then the source of streams.
 */
public interface ClientSession extends ConnectionContext {

    /**
     * Attributes are free-form values kept per session under a name.
     */
    void setAttribute(String key, Object value);

    Object getAttribute(String key);

    /**
     * Runs the handshake and checks the peer's certificate; gives up after the timeout (seconds).
     */
    void connect(int timeout) throws InterruptedException, ConnectException, TimeoutException;

    /**
     * Opens a bidirectional stream.
     */
    ConnectionListener createStream() throws IOException;

    NetworkType getVersion();

    InetSocketAddress getLocalAddress();

    InetSocketAddress getRemoteAddress();

    /**
     * Smoothed round-trip time in milliseconds.
     */
    long latency();
}
