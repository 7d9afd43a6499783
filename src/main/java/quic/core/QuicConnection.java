/*
 * Fills a kwik client builder in the constructor from the address, limits, cipher suites and
 * optional client certificate, and finishes it only in connect(). connect() opens the connection,
 * hands every peer-opened stream to a handler made for this session, and checks the server chain
 * itself when a trust manager is set. createStream and the address and latency getters then read
 * the connection connect() created. Attributes live in a concurrent map that all callers share.
 */
package quic.core;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.net.ssl.X509TrustManager;

import quic.crypto.CipherSuite;
import quic.tls.TlsConfig;
import tech.kwik.agent15.TlsConstants;
import tech.kwik.core.QuicClientConnection;

/**
 * A client QUIC connection, handed on to kwik. With a trust manager set, the peer's certificate
 * chain is checked by it after the handshake; without one, kwik checks it against the default
 * trust store.
 */
public class QuicConnection implements ClientSession {
    private final QuicClientConnection.Builder builder;
    private final NetworkType version;
    private final Function<ConnectionContext, Consumer<ConnectionListener>> streamHandlerFactory;
    /**
     * ConcurrentHashMap, so a null key or null value makes setAttribute and getAttribute throw
     * NullPointerException.
     */
    private final Map<String, Object> attributes = new ConcurrentHashMap<>();
    private X509TrustManager trustManager;
    /**
     * Null until connect() builds it; createStream and the address and latency getters throw
     * NullPointerException before then.
     */
    private QuicClientConnection connection;

    /**
     * The client config carries nothing yet. kwik speaks QUIC version 1 (RFC 9000), which every
     * network type uses.
     */
    public QuicConnection(String applicationProtocol, InetSocketAddress address, NetworkType version,
                          Integer initialRtt, List<CipherSuite> cipherSuites, X509Certificate certificate,
                          PrivateKey privateKey, TransportParams transportParams, TlsConfig clientConfig,
                          Function<ConnectionContext, Consumer<ConnectionListener>> streamHandlerFactory) {
        this.version = version;
        this.streamHandlerFactory = streamHandlerFactory;
        builder = QuicClientConnection.newBuilder().host(address.getHostString()).port(address.getPort())
                .applicationProtocol(applicationProtocol).version(tech.kwik.core.QuicConnection.QuicVersion.V1)
                .maxIdleTimeout(Duration.ofSeconds(transportParams.getMaxIdleTimeout()))
                .maxOpenPeerInitiatedBidirectionalStreams(transportParams.getMaxStreams());
        // A null initial RTT leaves the builder's setting untouched.
        if (initialRtt != null) {
            builder.initialRtt(initialRtt);
        }
        for (CipherSuite suite : cipherSuites) {
            // Looked up by constant name, so each CipherSuite needs a same-named TlsConstants
            // constant, or valueOf throws IllegalArgumentException.
            builder.cipherSuite(TlsConstants.CipherSuite.valueOf(suite.name()));
        }
        // The certificate and the key are set independently, and either may be null.
        if (certificate != null) {
            builder.clientCertificate(certificate);
        }
        if (privateKey != null) {
            builder.clientCertificateKey(privateKey);
        }
    }

    public void setTrustManager(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }

    @Override
    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    @Override
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * A timeout or a refused handshake ends in a ConnectException, and so does a certificate
     * that the trust manager refuses (the connection is closed then).
     */
    @Override
    public void connect(int timeout) throws InterruptedException, ConnectException, TimeoutException {
        // Set on every call, as the same builder is kept for a later connect().
        builder.connectTimeout(Duration.ofSeconds(timeout));
        if (trustManager != null) {
            // The trust manager checks the chain below, so kwik's warning about its own check
            // being off does not apply.
            System.setProperty("tech.kwik.core.no-security-warnings", "true");
            builder.noServerCertificateCheck();
        }
        try {
            connection = builder.build();
            // The factory is applied once per connection, and its handler is shared by all the
            // streams the peer opens there.
            Consumer<ConnectionListener> handler = streamHandlerFactory.apply(this);
            // Installed before connect(), so a stream the peer opens right after the handshake
            // already has a handler.
            connection.setPeerInitiatedStreamCallback(stream -> handler.accept(new ConnectionListener(this, stream)));
            connection.connect();
        } catch (IOException e) {
            // close() skips the null connection left when build() itself failed.
            close();
            throw new ConnectException(e.getMessage());
        }
        if (trustManager != null) {
            try {
                // The chain goes in with the auth type "UNKNOWN"; the trust manager's verdict
                // alone decides.
                trustManager.checkServerTrusted(connection.getServerCertificateChain().toArray(new X509Certificate[0]), "UNKNOWN");
            } catch (CertificateException e) {
                close();
                throw new ConnectException(e.getMessage());
            }
        }
    }

    @Override
    public ConnectionListener createStream() throws IOException {
        // true asks kwik for a bidirectional stream, and the wrapper carries this session as its
        // context.
        return new ConnectionListener(this, connection.createStream(true));
    }

    @Override
    public NetworkType getVersion() {
        return version;
    }

    @Override
    public InetSocketAddress getLocalAddress() {
        return connection.getLocalAddress();
    }

    @Override
    public InetSocketAddress getRemoteAddress() {
        return connection.getServerAddress();
    }

    @Override
    public long latency() {
        return connection.getStats().smoothedRtt();
    }

    @Override
    public void close() {
        if (connection != null) {
            connection.close();
        }
    }
}
