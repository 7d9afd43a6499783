/*
 * Adapts a client session to ConnectResult. Each createStream builds a new StreamHandler around
 * the given context and opens a session stream, which starts reading at once. The other methods
 * pass through to the session.
 */
package p2p.transport;

import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;

import core.ConnectResult;
import core.ServerContext;
import core.Stream;
import elnedor.Multiaddr;
import elnedor.PeerId;
import p2p.streams.StreamHandler;
import quic.core.ClientSession;

/**
 * A connected client session as a ConnectResult. Its peer id is the session's "REMOTE_PEER"
 * attribute.
 */
public class ClientConnection implements ConnectResult {
    private final ClientSession session;

    public ClientConnection(ClientSession session) {
        this.session = session;
    }

    @Override
    public CompletableFuture<Stream> createStream(ServerContext handler) {
        try {
            // Any failure while opening is returned as a failed future rather than thrown, so
            // callers see it in whenComplete.
            return CompletableFuture.completedFuture(new StreamHandler(handler).open(session.createStream()));
        } catch (Throwable throwable) {
            return CompletableFuture.failedFuture(throwable);
        }
    }

    @Override
    public InetSocketAddress getLocalAddress() {
        return session.getLocalAddress();
    }

    @Override
    public Multiaddr remoteAddress() {
        // The peer id is read from the session attribute and cast, then combined with the
        // session's version and its remote socket address.
        return Multiaddr.fromSocketAddress(session.getVersion(), (PeerId) session.getAttribute("REMOTE_PEER"), session.getRemoteAddress());
    }

    @Override
    public long latency() {
        return session.latency();
    }

    @Override
    public void close() {
        session.close();
    }
}
