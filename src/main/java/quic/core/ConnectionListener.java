/*
 * Immutable pair handed out per stream: QuicConnection builds one for each stream it or its peer
 * opens, and QuicServer one for each stream a peer opens.
 */
package quic.core;

import tech.kwik.core.QuicStream;

/**
 * A stream handed to a connection's stream handler: the kwik stream and its connection.
 */
public final class ConnectionListener {
    private final ConnectionContext context;
    private final QuicStream stream;

    public ConnectionListener(ConnectionContext context, QuicStream stream) {
        this.context = context;
        this.stream = stream;
    }

    public ConnectionContext getContext() {
        return context;
    }

    public QuicStream getStream() {
        return stream;
    }
}
