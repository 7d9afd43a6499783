/*
 * Wraps a kwik ServerConnector. connector() stores the certificate and key in an in-memory
 * keystore and builds the connector with the shared CONFIG. The constructor registers one protocol
 * handler and then starts the connector. Each accepted connection gets a context that closes just
 * that kwik connection, and a handler from the factory that receives every stream the peer opens
 * there.
 */
package quic.core;

import java.io.IOException;
import java.net.DatagramSocket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.function.Consumer;
import java.util.function.Function;

import tech.kwik.core.QuicStream;
import tech.kwik.core.log.NullLogger;
import tech.kwik.core.server.ApplicationProtocolConnection;
import tech.kwik.core.server.ServerConnectionConfig;
import tech.kwik.core.server.ServerConnector;

/**
 * Listens for QUIC connections of one application protocol: a kwik server on the given socket
 * with the given certificate and key. The streams the peer opens on an accepted connection go to
 * the handler the factory makes for that connection.
 */
public class QuicServer implements AutoCloseable {
    // The curve of the certificate key; p2p.transport.Identity makes P-256 keys.
    private static final String CURVE = "secp256r1";
    /**
     * The same empty password stores the key entry and reads it back in withKeyStore, so the two
     * must match.
     */
    private static final char[] PASSWORD = new char[0];
    /**
     * kwik's default server settings without Retry: with Retry, kwik 0.10.3 at times receives the
     * client's second Initial before it has registered the new connection id, and the handshake
     * fails with INVALID_TOKEN.
     */
    public static final ServerConnectionConfig CONFIG = ServerConnectionConfig.builder()
            .maxIdleTimeoutInSeconds(30).maxUnidirectionalStreamBufferSize(1_000_000)
            .maxBidirectionalStreamBufferSize(1_000_000).maxConnectionBufferSize(10_000_000)
            .maxOpenPeerInitiatedUnidirectionalStreams(10).maxOpenPeerInitiatedBidirectionalStreams(100)
            .retryRequired(false).connectionIdLength(8).build();
    private final ServerConnector connector;

    public QuicServer(DatagramSocket socket, String applicationProtocol, X509Certificate certificate,
                      PrivateKey privateKey,
                      Function<ConnectionContext, Consumer<ConnectionListener>> streamHandlerFactory)
            throws GeneralSecurityException, IOException {
        connector = connector(socket, certificate, privateKey);
        // Registered before start(), so the first incoming connection already finds the protocol.
        connector.registerApplicationProtocol(applicationProtocol, (protocol, connection) -> {
            // A method reference to the kwik connection's close, since ConnectionContext has only
            // that method.
            ConnectionContext context = connection::close;
            // One handler per accepted connection, shared by all its peer-opened streams.
            Consumer<ConnectionListener> handler = streamHandlerFactory.apply(context);
            return new ApplicationProtocolConnection() {
                @Override
                public void acceptPeerInitiatedStream(QuicStream stream) {
                    handler.accept(new ConnectionListener(context, stream));
                }
            };
        });
        connector.start();
    }

    @Override
    public void close() {
        connector.close();
    }

    /**
     * A kwik server on the socket with the certificate and key, not yet started.
     */
    public static ServerConnector connector(DatagramSocket socket, X509Certificate certificate,
                                            PrivateKey privateKey) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Loading with null makes an empty store; setKeyEntry throws KeyStoreException on a store
        // that was never loaded.
        keyStore.load(null, null);
        // The chain holds just the one certificate, under the alias that withKeyStore names.
        keyStore.setKeyEntry("key", privateKey, PASSWORD, new Certificate[]{certificate});
        // CONFIG applies to every accepted connection: 30 s idle timeout, 1,000,000-byte stream
        // buffers, 10,000,000 bytes per connection, at most 10 unidirectional and 100
        // bidirectional peer streams open, and 8-byte connection ids.
        return ServerConnector.builder().withSocket(socket).withPort(socket.getLocalPort())
                .withKeyStore(keyStore, "key", PASSWORD, CURVE).withConfiguration(CONFIG).withLogger(new NullLogger()).build();
    }
}
