/*
 * The node object. Its constructor loads the settings, builds the TLS Identity from
 * IdentityManager's private key and binds a UDP socket. It then creates a QUIC server whose
 * connections each get a StreamHandler over the one shared serverContext, and finally creates the
 * Router on itself. Outbound dials go through ConnectionBuilder with that same serverContext, so
 * inbound and outbound streams are handled alike. The DHT side reaches peers, addresses and
 * dialling back through this object's HostContext and Host methods; close shuts the router, then
 * the server.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.ConnectException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import app.network.NetworkState;
import common.InitializationException;
import core.ConnectResult;
import core.DialOptions;
import core.Network;
import core.PeerInfo;
import core.ServerContext;
import core.Stream;
import elnedor.Multiaddr;
import elnedor.PeerId;
import host.Host;
import host.HostContext;
import identity.IdentityManager;
import logging.Logger;
import multistream.MultistreamCodec;
import p2p.streams.StreamHandler;
import p2p.transport.Identity;
import peers.PeerStore;
import quic.connect.ConnectionBuilder;
import quic.core.ConnectionContext;
import quic.core.NetworkType;
import quic.core.QuicServer;
import routing.Router;

/**
 * The node: its host key (IdentityManager) and TLS Identity, a QUIC listener (ALPN "libp2p") on
 * all interfaces, and dialling through ConnectionBuilder. It serves no protocol of its own: on the
 * streams peers open it answers the multistream-select header and refuses every protocol.
 * <p>
 * Settings: SharedPreferences {@value #PREFERENCES}, key {@value #BOOTSTRAP} (a string set of
 * peer multiaddrs, "/ip4/…/udp/…/quic-v1/p2p/…"; none by default) and key {@value #PORT} (the
 * listen port, an int; 0, the default, takes a free port).
 * <p>
 * As the DHT's HostContext and Host it owns a Router (closed with it) over its bootstrap peers,
 * the PeerStore and NetworkState as its address book.
 */
public class Session implements AutoCloseable, Network, HostContext, Host {
    public static final String PREFERENCES = "session";
    public static final String BOOTSTRAP = "bootstrap";
    public static final String PORT = "port";
    private static final String logTag = "Session";
    /**
     * The multistream-select header token, the only protocol onProtocol accepts.
     */
    private static final String MULTISTREAM = "/multistream/1.0.0";
    private final SharedPreferences preferences;
    private final Identity identity;
    private final QuicServer server;
    private final int port;
    private final PeerStore peerStore;
    private final NetworkState networkState;
    private final Router router;

    /**
     * Shared by every inbound StreamHandler and by outbound connect calls.
     */
    private final ServerContext serverContext = new ServerContext() {
        @Override
        public void onData(Stream stream, ByteBuffer data) {
        }

        @Override
        public void onTerminated(ConnectionContext conn) {
        }

        @Override
        public void onProtocol(Stream stream, String token) throws Exception {
            // Any other token throws, so no protocol beyond the header is accepted.
            if (!token.equals(MULTISTREAM)) {
                throw new Exception("protocol " + token + " not served");
            }
            // Answers with the same header token, encoded by MultistreamCodec.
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
        peerStore = PeerStore.getInstance(context);
        networkState = NetworkState.getInstance(context);
        // Port 0 lets the system pick a free port; a port already in use throws a SocketException
        // out of the constructor.
        DatagramSocket socket = new DatagramSocket(preferences.getInt(PORT, 0));
        // The port actually bound, so getPort and the addresses show the chosen one even when 0
        // was configured.
        port = socket.getLocalPort();
        // Each new connection gets its own StreamHandler; the connection argument is not used.
        server = new QuicServer(socket, "libp2p", identity.getCertificate(), identity.getPrivateKey(),
                cc -> new StreamHandler(serverContext));
        // Built last, once every field the router can reach through this object is set.
        router = new Router(this);
    }

    @Override
    public PeerId getPeerId() {
        return identity.getPeerId();
    }

    public ConnectResult connect(Multiaddr addr, DialOptions options) throws InterruptedException, ConnectException, TimeoutException {
        return ConnectionBuilder.connect(serverContext, addr, options, identity, null);
    }

    /**
     * The peers of the bootstrap setting, never replaced by the router; entries that do not parse
     * are left out.
     */
    @Override
    public List<PeerInfo> bootstrapPeers() {
        List<PeerInfo> peers = new ArrayList<>();
        // With no setting stored, the empty default gives no bootstrap peers.
        for (String text : preferences.getStringSet(BOOTSTRAP, Set.of())) {
            try {
                PeerInfo peer = PeerInfo.create(Multiaddr.parse(text));
                peer.setReplaceable(false);
                peers.add(peer);
            } catch (Throwable throwable) {
                Logger.error(logTag, throwable);
            }
        }
        return peers;
    }

    /**
     * The number of DHT peers the node knows: the size of its Router's route table.
     */
    public long getSize() {
        return router.routeTable.size();
    }

    public int getPort() {
        return port;
    }

    /**
     * The listener's address on the loopback interface.
     */
    public Multiaddr getListenAddress() {
        // Uses NetworkType.LOCAL and the loopback address, unlike listenAddresses, which lists
        // every interface as PROXIED.
        return Multiaddr.fromSocketAddress(NetworkType.LOCAL, getPeerId(), new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    // ---- DHT: HostContext and Host ----

    public Router getRouter() {
        return router;
    }

    @Override
    public PeerStore peerStore() {
        return peerStore;
    }

    @Override
    public NetworkState addressBook() {
        return networkState;
    }

    @Override
    public ConnectResult dial(Multiaddr address, DialOptions options) throws InterruptedException, ConnectException, TimeoutException {
        // Dialling for the DHT takes the same path as connect.
        return connect(address, options);
    }

    /**
     * The listen port on every address of the device's interfaces, as quic-v1 addresses.
     */
    @Override
    public List<Multiaddr> listenAddresses() throws SocketException {
        return Multiaddr.listLocal(NetworkType.PROXIED, getPeerId(), port);
    }

    @Override
    public void close() {
        router.close();
        server.close();
    }
}
