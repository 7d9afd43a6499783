package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.ConnectException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import common.InitializationException;
import core.ConnectResult;
import core.DialOptions;
import core.Network;
import core.ServerContext;
import core.Stream;
import elnedor.Multiaddr;
import elnedor.PeerId;
import identity.IdentityManager;
import logging.Logger;
import multistream.MultistreamCodec;
import p2p.streams.StreamHandler;
import p2p.transport.Identity;
import quic.connect.ConnectionBuilder;
import quic.core.ConnectionContext;
import quic.core.NetworkType;
import quic.core.QuicServer;

/**
 * The node: its host key (IdentityManager) and TLS Identity, a QUIC listener (ALPN "libp2p") on
 * all interfaces, and dialling through ConnectionBuilder. It serves no protocol of its own: on the
 * streams peers open it answers the multistream-select header and refuses every protocol.
 * <p>
 * Settings: SharedPreferences {@value #PREFERENCES}, key {@value #BOOTSTRAP} (a string set of
 * peer multiaddrs, "/ip4/…/udp/…/quic-v1/p2p/…"; none by default) and key {@value #PORT} (the
 * listen port, an int; 0, the default, takes a free port).
 */
public class Session implements AutoCloseable, Network {
    public static final String PREFERENCES = "session";
    public static final String BOOTSTRAP = "bootstrap";
    public static final String PORT = "port";
    private static final String logTag = "s";
    private static final String MULTISTREAM = "/multistream/1.0.0";
    private final SharedPreferences preferences;
    private final Identity identity;
    private final QuicServer server;
    private final int port;

    private final ServerContext serverContext = new ServerContext() {
        @Override
        public void onData(Stream stream, ByteBuffer data) {
        }

        @Override
        public void onTerminated(ConnectionContext conn) {
        }

        @Override
        public void onProtocol(Stream stream, String token) throws Exception {
            if (!token.equals(MULTISTREAM)) {
                throw new Exception("protocol " + token + " not served");
            }
            stream.write(MultistreamCodec.encodeProtocols(MULTISTREAM));
        }

        @Override
        public void onError(Stream stream, Throwable throwable) {
            Logger.error(logTag, throwable);
        }
    };

    public Session(Context context) throws IOException, GeneralSecurityException, InitializationException {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        identity = new Identity(IdentityManager.getInstance(context).getPrivateKey());
        DatagramSocket socket = new DatagramSocket(preferences.getInt(PORT, 0));
        port = socket.getLocalPort();
        server = new QuicServer(socket, "libp2p", identity.getCertificate(), identity.getPrivateKey(),
                cc -> new StreamHandler(serverContext));
    }

    public PeerId getPeerId() {
        return identity.getPeerId();
    }

    public ConnectResult connect(Multiaddr addr, DialOptions options) throws InterruptedException, ConnectException, TimeoutException {
        return ConnectionBuilder.connect(serverContext, addr, options, identity, null);
    }

    /**
     * The peers of the bootstrap setting; entries that do not parse are left out.
     */
    public Set<Multiaddr> bootstrapPeers() {
        Set<Multiaddr> peers = new HashSet<>();
        for (String text : preferences.getStringSet(BOOTSTRAP, Set.of())) {
            try {
                peers.add(Multiaddr.parse(text));
            } catch (Throwable throwable) {
                Logger.error(logTag, throwable);
            }
        }
        return peers;
    }

    /**
     * The number of DHT peers the node knows. Seam: until the Router is on the Session, the peers
     * it knows are its bootstrap peers; the DHT issue makes this the route table's size.
     */
    public long getSize() {
        return bootstrapPeers().size();
    }

    public int getPort() {
        return port;
    }

    /**
     * The listener's address on the loopback interface.
     */
    public Multiaddr getListenAddress() {
        return Multiaddr.fromSocketAddress(NetworkType.LOCAL, getPeerId(), new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    @Override
    public void close() {
        server.close();
    }
}
