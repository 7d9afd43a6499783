/*
 * Dials a remote peer over QUIC and returns the result as a ConnectResult. connect asks
 * buildSession for a session, stores the peer id on it, runs the connect step and wraps the
 * session in a ClientConnection. buildSession fills a fresh builder from the identity, address and
 * options; build then checks the required fields and constructs the QuicConnection. Each builder
 * keeps its own fields, set by chained setters, while the success and failure counters are static
 * and shared by every call.
 */
package quic.connect;

import quic.core.ClientSession;
import quic.core.ConnectionContext;
import quic.core.ConnectionListener;
import quic.core.NetworkType;
import quic.core.QuicConnection;
import quic.core.TransportParams;

import p2p.transport.ClientConnection;
import p2p.transport.Identity;
import p2p.transport.RemotePeerOption;

import logging.Logger;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.net.ssl.X509TrustManager;

import quic.tls.TlsConfig;

import quic.crypto.CipherSuite;

import p2p.streams.StreamHandler;

import elnedor.Multiaddr;
import elnedor.PeerId;

import core.ConnectResult;
import core.DialOptions;
import core.ServerContext;

public class ConnectionBuilder {
    private static final String logTag = "ConnectionBuilder";
    // Counters of connection attempts, only updated while logging is enabled
    private static final AtomicInteger failureCount = new AtomicInteger(0);
    private static final AtomicInteger successCount = new AtomicInteger(0);
    private String applicationProtocol;
    private InetSocketAddress address;
    private TlsConfig clientConfig;
    private X509Certificate certificate;
    private Integer initialRtt;
    private PrivateKey privateKey;
    private X509TrustManager trustManager;
    private NetworkType version;
    private TransportParams transportParams;

    /**
     * buildSession runs before the try block, so an exception there is neither counted nor logged;
     * an exception from setAttribute or connect is counted as a failure and propagates.
     */
    public static ConnectResult connect(ServerContext serverContext, Multiaddr addr, DialOptions options, Identity identity, TlsConfig clientConfig) throws InterruptedException, ConnectException, TimeoutException {
        long start = System.currentTimeMillis();
        PeerId peerId = addr.getPeerId();
        ClientSession session = buildSession(serverContext, addr, options, identity, clientConfig);
        boolean success = false;
        try {
            session.setAttribute("REMOTE_PEER", peerId);
            session.connect(5);
            // Reached only when connect returned without throwing, which is the only case the
            // finally block reports as a success.
            success = true;
            return new ClientConnection(session);
        } finally {
            if (Logger.isEnabled()) {
                if (success) {
                    successCount.incrementAndGet();
                } else {
                    failureCount.incrementAndGet();
                }
                // Counts already include this attempt, e.g. " Success true (3,1)  Address ... Time
                // 42", where the time is wall-clock milliseconds since entry.
                Logger.log(logTag, " Success " + success + " (" + successCount.get() + "," + failureCount.get() + ")  Address " + addr + " Time " + (System.currentTimeMillis() - start));
            }
        }
    }

    public static ClientSession buildSession(ServerContext serverContext, Multiaddr addr, DialOptions options, Identity identity, TlsConfig clientConfig) throws ConnectException {
        // The application protocol is always "libp2p". The certificate and private key come from
        // the local identity, and the socket address comes from the multiaddr.
        ConnectionBuilder connBuilder = builder().setCertificate(identity.getCertificate()).setPrivateKey(identity.getPrivateKey()).setAddress(addr.toSocketAddress()).setApplicationProtocol("libp2p").setTransportParams(options);
        // When clientConfig is null the field stays unset and build passes null to QuicConnection.
        if (clientConfig != null) {
            connBuilder = connBuilder.setClientConfig(clientConfig);
        }
        // A RemotePeerOption built from the expected peer id becomes the trust manager. Proxied
        // addresses select PROXIED and all others select DIRECT.
        connBuilder = connBuilder.setTrustManager(new RemotePeerOption(addr.getPeerId())).setVersion(addr.isProxied() ? NetworkType.PROXIED : NetworkType.DIRECT);
        // Only localhost dials get an initial RTT of 100; otherwise the field stays null and build
        // passes it through unvalidated.
        if (addr.isLocalHost()) {
            connBuilder = connBuilder.setInitialRtt(100);
        }
        // For each ConnectionContext the handler factory ignores the context and returns a new
        // StreamHandler bound to serverContext.
        return connBuilder.build(cc -> createHandler(serverContext, cc));
    }

    private static Consumer<ConnectionListener> createHandler(ServerContext serverContext, ConnectionContext cc) {
        return new StreamHandler(serverContext);
    }

    public static ConnectionBuilder builder() {
        return new ConnectionBuilder();
    }

    public ConnectionBuilder setApplicationProtocol(String alpn) {
        this.applicationProtocol = alpn;
        return this;
    }

    /**
     * Address, transport params, application protocol and version are required; certificate,
     * private key, client config and trust manager may be null. A missing field raises a runtime
     * exception rather than a ConnectException, and the cipher suite list is fixed to one
     * AES-128-GCM suite.
     */
    public QuicConnection build(Function<ConnectionContext, Consumer<ConnectionListener>> handler) throws ConnectException {
        if (this.address == null) {
            throw new IllegalStateException("Cannot create connection when address is not set");
        }
        // A null RTT passes, but an RTT of 0 or any negative value is rejected.
        if (this.initialRtt != null && this.initialRtt < 1) {
            throw new IllegalArgumentException("Initial RTT must be larger than 0.");
        }
        if (this.transportParams == null) {
            throw new IllegalStateException("Connection requires transport parameters");
        }
        if (this.applicationProtocol == null) {
            throw new IllegalStateException("Connection requires application protocol");
        }
        if (this.version == null) {
            throw new IllegalStateException("Connection requires quic version");
        }
        try {
            QuicConnection connection = new QuicConnection(this.applicationProtocol, this.address, this.version, this.initialRtt, ListFactory.singletonList(CipherSuite.TLS_AES_128_GCM_SHA256), this.certificate, this.privateKey, this.transportParams, this.clientConfig, handler);
            // The trust manager is applied after construction, and only when one was set.
            if (this.trustManager != null) {
                connection.setTrustManager(this.trustManager);
            }
            return connection;
        } catch (Throwable c) {
            throw new ConnectException(c.getMessage());
        }
    }

    public ConnectionBuilder setCertificate(X509Certificate cert) {
        this.certificate = cert;
        return this;
    }

    public ConnectionBuilder setPrivateKey(PrivateKey key) {
        this.privateKey = key;
        return this;
    }

    /**
     * The value is boxed here and checked only in build.
     */
    public ConnectionBuilder setInitialRtt(int initialRtt) {
        this.initialRtt = initialRtt;
        return this;
    }

    public ConnectionBuilder setAddress(InetSocketAddress address) {
        this.address = address;
        return this;
    }

    public ConnectionBuilder setClientConfig(TlsConfig clientConfig) {
        this.clientConfig = clientConfig;
        return this;
    }

    public ConnectionBuilder setTransportParams(TransportParams tp) {
        this.transportParams = tp;
        return this;
    }

    public ConnectionBuilder setTrustManager(X509TrustManager trustManager) {
        this.trustManager = trustManager;
        return this;
    }

    public ConnectionBuilder setVersion(NetworkType v) {
        this.version = v;
        return this;
    }
}
