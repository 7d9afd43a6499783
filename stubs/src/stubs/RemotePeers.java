package stubs;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;

import core.ServerContext;
import core.Stream;
import elnedor.Multiaddr;
import multistream.MultistreamCodec;
import p2p.streams.StreamHandler;
import p2p.transport.Identity;
import quic.core.ConnectionContext;
import quic.core.ConnectionListener;
import quic.core.NetworkType;
import quic.core.QuicServer;
import tech.kwik.core.QuicConnection;
import tech.kwik.core.QuicStream;
import tech.kwik.core.server.ApplicationProtocolConnection;
import tech.kwik.core.server.ServerConnector;
import tech.kwik.core.server.impl.ServerConnectionImpl;

/**
 * Stand-in (stubs/): remote libp2p peers for runs and tests. It starts N peers on one host, each a
 * kwik QUIC server (ALPN "libp2p") with its own fresh Identity, which accepts connections and
 * streams through the project's StreamHandler and serves the protocols registered with
 * {@link Peer#handle}, identify and autonat among them ({@link NatServices}); main prints each
 * peer's multiaddr.
 * <p>
 * Run: java -cp target/classes:$(cat target/classpath.txt) stubs.RemotePeers [count=1] [host=127.0.0.1]
 */
public final class RemotePeers implements AutoCloseable {
    private static final String MULTISTREAM = "/multistream/1.0.0";
    private final List<Peer> peers;

    private RemotePeers(List<Peer> peers) {
        this.peers = peers;
    }

    /**
     * Starts count peers, each on a free UDP port of host.
     */
    public static RemotePeers start(int count, String host) throws Exception {
        List<Peer> peers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            peers.add(new Peer(host));
        }
        return new RemotePeers(peers);
    }

    public List<Peer> getPeers() {
        return peers;
    }

    @Override
    public void close() {
        peers.forEach(Peer::close);
    }

    public static void main(String[] args) throws Exception {
        RemotePeers remotePeers = start(args.length > 0 ? Integer.parseInt(args[0]) : 1,
                args.length > 1 ? args[1] : "127.0.0.1");
        for (Peer peer : remotePeers.getPeers()) {
            System.out.println(peer.getAddress());
        }
        Thread.currentThread().join();
    }

    /**
     * A protocol a peer serves, called once a stream has selected it, then per message.
     */
    public interface Handler {
        default void onSelected(Stream stream) throws Exception {
        }

        void onData(Stream stream, ByteBuffer data) throws Exception;
    }

    /**
     * One peer. It echoes the multistream-select header and each registered protocol token; other
     * tokens are refused (StreamHandler answers "na").
     */
    public static final class Peer implements ServerContext, AutoCloseable {
        private final Identity identity;
        private final ServerConnector server;
        private final Multiaddr address;
        private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
        private final Map<Stream, Handler> selected = Collections.synchronizedMap(new WeakHashMap<>());
        // the caller's address of each stream, which identify reports as observed
        private final Map<Stream, InetSocketAddress> callers = Collections.synchronizedMap(new WeakHashMap<>());

        Peer(String host) throws Exception {
            identity = new Identity(new Ed25519PrivateKeyParameters(new SecureRandom()));
            DatagramSocket socket = new DatagramSocket(new InetSocketAddress(host, 0));
            // the kwik server itself, not a QuicServer, because the streams of each accepted
            // connection need to know the caller's address
            server = QuicServer.connector(socket, identity.getCertificate(), identity.getPrivateKey());
            server.registerApplicationProtocol("libp2p", (protocol, connection) -> {
                ConnectionContext context = connection::close;
                StreamHandler handler = new StreamHandler(new Accepted(callerOf(connection)));
                return new ApplicationProtocolConnection() {
                    @Override
                    public void acceptPeerInitiatedStream(QuicStream stream) {
                        handler.accept(new ConnectionListener(context, stream));
                    }
                };
            });
            server.start();
            address = Multiaddr.fromSocketAddress(NetworkType.PROXIED, identity.getPeerId(),
                    (InetSocketAddress) socket.getLocalSocketAddress());
            NatServices.serve(this);
        }

        /**
         * The client's address and port of an accepted connection; kwik keeps it in a private field
         * (its public getter gives only the address).
         */
        private static InetSocketAddress callerOf(QuicConnection connection) {
            try {
                Field field = ServerConnectionImpl.class.getDeclaredField("initialClientAddress");
                field.setAccessible(true);
                return (InetSocketAddress) field.get(connection);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        public InetSocketAddress getCaller(Stream stream) {
            return callers.get(stream);
        }

        public Set<String> getProtocols() {
            return handlers.keySet();
        }

        /**
         * The ServerContext of one accepted connection: notes each stream's caller, then hands on
         * to the peer.
         */
        private final class Accepted implements ServerContext {
            private final InetSocketAddress caller;

            Accepted(InetSocketAddress caller) {
                this.caller = caller;
            }

            @Override
            public void onProtocol(Stream stream, String token) throws Exception {
                callers.put(stream, caller);
                Peer.this.onProtocol(stream, token);
            }

            @Override
            public void onData(Stream stream, ByteBuffer data) throws Exception {
                Peer.this.onData(stream, data);
            }

            @Override
            public void onError(Stream stream, Throwable throwable) {
                Peer.this.onError(stream, throwable);
            }

            @Override
            public void onTerminated(ConnectionContext conn) {
                Peer.this.onTerminated(conn);
            }
        }

        public void handle(String protocol, Handler handler) {
            handlers.put(protocol, handler);
        }

        public Multiaddr getAddress() {
            return address;
        }

        public Identity getIdentity() {
            return identity;
        }

        @Override
        public void onProtocol(Stream stream, String token) throws Exception {
            Handler handler = handlers.get(token);
            if (!token.equals(MULTISTREAM) && handler == null) {
                throw new Exception("protocol " + token + " not served");
            }
            stream.write(MultistreamCodec.encodeProtocols(token));
            if (handler != null) {
                selected.put(stream, handler);
                handler.onSelected(stream);
            }
        }

        @Override
        public void onData(Stream stream, ByteBuffer data) throws Exception {
            selected.get(stream).onData(stream, data);
        }

        @Override
        public void onError(Stream stream, Throwable throwable) {
            System.err.println(address + ": " + throwable);
        }

        @Override
        public void onTerminated(ConnectionContext conn) {
        }

        @Override
        public void close() {
            server.close();
        }
    }
}
