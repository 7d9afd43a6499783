/*
 * Runs QUIC connections end to end against a started RemotePeers node and a Session on loopback.
 * Recorder is the ServerContext for outgoing streams: each callback appends an event to a queue
 * that the test reads in order with a bounded wait, so a missing event fails rather than hangs.
 * The tests cover multistream negotiation and data transfer, a listener refusing an unserved
 * protocol, refusal of a wrong peer id or a silent port, rejection of a tampered libp2p
 * certificate, and the order in which ConnectionBuilder.build checks its settings.
 */
package quic.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.Function;

import app.session.Session;
import core.ConnectResult;
import core.DialOptions;
import core.ServerContext;
import core.Stream;
import elnedor.Multiaddr;
import elnedor.PeerId;
import multistream.MultistreamCodec;
import p2p.transport.Identity;
import p2p.transport.RemotePeerOption;
import proto.Crypto;
import quic.core.ConnectionContext;
import quic.core.ConnectionListener;
import quic.core.NetworkType;
import stubs.RemotePeers;

@RunWith(RobolectricTestRunner.class)
public class ConnectionBuilderTest {
    private static final String MULTISTREAM = "/multistream/1.0.0";
    private static final String ECHO = "/test/echo/1.0.0";
    private RemotePeers peers;
    private Session session;

    /**
     * Records what the stream layer reports; sends its message once ECHO is agreed.
     */
    private static final class Recorder implements ServerContext {
        /**
         * Events in arrival order: protocol tokens as strings, received data as ByteStrings,
         * "terminated", and errors as Throwables.
         */
        final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        final byte[] message;

        Recorder(byte[] message) {
            this.message = message;
        }

        @Override
        public void onData(Stream stream, ByteBuffer data) {
            events.add(ByteString.copyFrom(data.array()));
        }

        @Override
        public void onTerminated(ConnectionContext conn) {
            events.add("terminated");
        }

        @Override
        public void onProtocol(Stream stream, String token) {
            events.add(token);
            if (token.equals(ECHO)) {
                // closeOutput runs only after the write's future completes.
                stream.write(message).thenApply(Stream::closeOutput);
            }
        }

        @Override
        public void onError(Stream stream, Throwable throwable) {
            events.add(throwable);
        }

        Object next() throws InterruptedException {
            // Returns null after five seconds without an event, which makes the caller's
            // assertEquals fail.
            return events.poll(5, TimeUnit.SECONDS);
        }
    }

    @Before
    public void setUp() throws Exception {
        peers = RemotePeers.start(1, "127.0.0.1");
        session = new Session(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        session.close();
        peers.close();
    }

    @Test
    public void connectNegotiatesProtocolAndDeliversData() throws Exception {
        RemotePeers.Peer peer = peers.getPeers().get(0);
        BlockingQueue<ByteString> served = new LinkedBlockingQueue<>();
        // The served side parses what it receives as a Crypto.PublicKey, writes it back encoded as
        // the client encoded it, and closes its output.
        peer.handle(ECHO, (stream, data) -> {
            served.add(ByteString.copyFrom(data.array()));
            stream.write(MultistreamCodec.encode(Crypto.PublicKey.parseFrom(data.array()))).thenApply(Stream::closeOutput);
        });
        Crypto.PublicKey key = Crypto.PublicKey.newBuilder().setType(Crypto.KeyType.Ed25519)
                .setData(ByteString.copyFromUtf8("payload")).build();
        Recorder recorder = new Recorder(MultistreamCodec.encode(key));

        ConnectResult result = session.connect(peer.getAddress(), DialOptions.defaults());
        assertEquals(peer.getAddress(), result.remoteAddress());
        // One write carries both the multistream header and the ECHO proposal.
        result.createStream(recorder).thenAccept(stream -> stream.write(MultistreamCodec.encodeProtocols(MULTISTREAM, ECHO)));

        // Expected order: header acknowledged, ECHO acknowledged, which triggers the Recorder's
        // write, the echoed key, then termination. On both sides the key arrives as its bare
        // protobuf bytes, so whatever MultistreamCodec.encode wraps around it is gone before
        // onData.
        assertEquals(MULTISTREAM, recorder.next());
        assertEquals(ECHO, recorder.next());
        assertEquals(key.toByteString(), recorder.next());
        assertEquals("terminated", recorder.next());
        assertEquals(key.toByteString(), served.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void listenerAnswersUnservedProtocolWithNa() throws Exception {
        Identity identity = new Identity(new Ed25519PrivateKeyParameters(new SecureRandom()));
        Recorder recorder = new Recorder(new byte[0]);
        // Dials the session's own listener directly with a fresh identity, using the Recorder for
        // connection and stream events and null as the last argument.
        ConnectResult result = ConnectionBuilder.connect(recorder, session.getListenAddress(), DialOptions.defaults(), identity, null);
        result.createStream(recorder).thenAccept(stream -> stream.write(MultistreamCodec.encodeProtocols(MULTISTREAM, ECHO)));

        assertEquals(MULTISTREAM, recorder.next());
        // After acknowledging the multistream header the listener answers "na" to ECHO.
        assertEquals("na", recorder.next());
    }

    @Test
    public void wrongPeerIsRefusedAndSilentPortFailsWithinTimeout() throws Exception {
        Multiaddr peerAddress = peers.getPeers().get(0).getAddress();
        // Right socket, wrong identity: the address names the session's own peer id, so the key
        // check fails with a message naming the expected id.
        Multiaddr wrong = Multiaddr.fromSocketAddress(NetworkType.PROXIED, session.getPeerId(), peerAddress.toSocketAddress());
        ConnectException refused = assertThrows(ConnectException.class, () -> session.connect(wrong, DialOptions.defaults()));
        assertTrue(refused.getMessage(), refused.getMessage().contains("is not the expected " + session.getPeerId()));

        // A bound UDP socket that nothing reads never answers, so the dial has to give up.
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            Multiaddr nobody = Multiaddr.fromSocketAddress(NetworkType.PROXIED, peerAddress.getPeerId(),
                    (InetSocketAddress) silent.getLocalSocketAddress());
            long start = System.currentTimeMillis();
            Exception failed = assertThrows(Exception.class, () -> session.connect(nobody, DialOptions.defaults()));
            assertTrue(failed.toString(), failed instanceof ConnectException || failed instanceof TimeoutException);
            // The failure may be a refused connection or a timeout, but must come within seven
            // seconds.
            assertTrue(System.currentTimeMillis() - start < 7000);
        }
    }

    @Test
    public void certificateSignedByAnotherHostKeyIsRefused() throws Exception {
        Identity other = new Identity(new Ed25519PrivateKeyParameters(new SecureRandom()));
        byte[] hostKey = Identity.encodePublicKey(new Ed25519PrivateKeyParameters(new SecureRandom()).generatePublicKey());
        ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier("1.3.6.1.4.1.53594.1.1");
        // other's certificate, whose extension names hostKey but keeps other's signature
        ASN1Encodable signature = ASN1Sequence.getInstance(ASN1OctetString.getInstance(
                other.getCertificate().getExtensionValue(oid.getId())).getOctets()).getObjectAt(1);
        // The rebuilt certificate puts hostKey at element 0 beside other's signature and is
        // re-signed with other's private key, so the X.509 signature stays valid and only the
        // extension's signature can fail.
        X509Certificate[] chain = {new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(other.getCertificate())
                .replaceExtension(oid, true, new DERSequence(new ASN1Encodable[]{new DEROctetString(hostKey), signature}))
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(other.getPrivateKey())))};
        // The expected peer is derived from hostKey, so the id matches the named key and the
        // refusal must come from the signature.
        assertEquals("invalid libp2p signature", assertThrows(CertificateException.class,
                () -> new RemotePeerOption(PeerId.fromPubKey(hostKey)).checkServerTrusted(chain, "EC")).getMessage());
    }

    @Test
    public void buildRefusesMissingSettings() throws Exception {
        Function<ConnectionContext, Consumer<ConnectionListener>> handler = cc -> listener -> {
        };
        ConnectionBuilder builder = ConnectionBuilder.builder();
        // Each step supplies one missing setting and exposes the next failure, pinning the check
        // order: address, initial RTT, transport parameters, application protocol, QUIC version.
        assertEquals("Cannot create connection when address is not set",
                assertThrows(IllegalStateException.class, () -> builder.build(handler)).getMessage());
        builder.setAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), 4001)).setInitialRtt(0);
        // An initial RTT of 0 raises IllegalArgumentException, unlike the other settings; 1
        // passes.
        assertEquals("Initial RTT must be larger than 0.",
                assertThrows(IllegalArgumentException.class, () -> builder.build(handler)).getMessage());
        builder.setInitialRtt(1);
        assertEquals("Connection requires transport parameters",
                assertThrows(IllegalStateException.class, () -> builder.build(handler)).getMessage());
        builder.setTransportParams(DialOptions.defaults());
        assertEquals("Connection requires application protocol",
                assertThrows(IllegalStateException.class, () -> builder.build(handler)).getMessage());
        builder.setApplicationProtocol("libp2p");
        assertEquals("Connection requires quic version",
                assertThrows(IllegalStateException.class, () -> builder.build(handler)).getMessage());
        assertNotNull(builder.setVersion(NetworkType.PROXIED).build(handler));
    }
}
