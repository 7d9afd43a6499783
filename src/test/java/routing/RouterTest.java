/*
 * Tests a Session's Router against four kad-dht peers that run in a separate JVM inside the
 * threads-test network namespace. Each peer names only its chain neighbours as closer peers, so
 * every lookup walks the chain hop by hop. The peers start once for the class, and their
 * multiaddrs are read back in chain order. Each test gets fresh Sessions bootstrapped at peer 0,
 * which are closed after it; record and name build the signed IPNS records.
 */
package routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.protobuf.ByteString;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.bouncycastle.util.Arrays;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import app.session.Session;
import core.DialOptions;
import elnedor.Cid;
import elnedor.Multiaddr;
import elnedor.Multicodec;
import elnedor.PeerId;
import host.DhtRecord;
import host.HostContext;
import p2p.transport.Identity;
import proto.IpnsEntry;
import records.RecordValidator;

/**
 * The DHT lookups of a Session against four stand-in kad-dht peers (stubs.DhtPeers) on the test
 * host stubs/testnet.sh makes; the Session's bootstrap setting names the first, and each peer
 * knows only its neighbours.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    /**
     * Filled once by startPeers in the order the addresses are printed: index 0 is the bootstrap
     * peer and index 3 is the far end, known only to index 2.
     */
    private static final List<Multiaddr> peers = new ArrayList<>();
    private static Process process;
    private final List<Session> sessions = new ArrayList<>();

    @BeforeClass
    public static void startPeers() throws Exception {
        testnet("up");
        // The child uses the same java binary and the surefire test class path, falling back to
        // java.class.path outside surefire. Its stderr goes to the test output, while stdout is
        // kept for reading the addresses.
        process = new ProcessBuilder("ip", "netns", "exec", "threads-test",
                System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "stubs.DhtPeers", "4").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Reading on another thread lets get fail after 60 seconds instead of hanging. limit(4)
        // returns after four lines, which is needed because the process never closes its output,
        // and it must match the count argument.
        List<String> lines = CompletableFuture.supplyAsync(() -> out.lines().limit(4)
                .collect(Collectors.toList())).get(60, TimeUnit.SECONDS);
        for (String line : lines) {
            peers.add(Multiaddr.parse(line));
        }
    }

    @AfterClass
    public static void stopPeers() throws Exception {
        try {
            if (process != null) {
                // The kill is forced because the peer process never exits on its own; up to 10
                // seconds are allowed before the network is taken down.
                process.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
            }
        } finally {
            testnet("down");
        }
    }

    private static void testnet(String command) throws Exception {
        Process net = new ProcessBuilder("bash", "stubs/testnet.sh", command).inheritIO().start();
        assertTrue(net.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, net.exitValue());
    }

    private Session session() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // All Sessions share the application's preferences, so each call rewrites the same set.
        // commit writes synchronously, so the value is stored before the Session is built.
        context.getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putStringSet(Session.BOOTSTRAP, Set.of(peers.get(0).toString())).commit();
        Session session = new Session(context);
        // Peers stored by an earlier test would shortcut the walk.
        peers.forEach(peer -> session.peerStore().removePeer(peer.getPeerId()));
        sessions.add(session);
        return session;
    }

    @After
    public void closeSessions() {
        sessions.forEach(Session::close);
    }

    /**
     * The signature covers "ipns-signature:" followed by the entry serialized before signatureV2
     * is set, and the result is that entry with signatureV2 added. Validity is stored as
     * Instant.toString text. Signing with one key and naming another is how the tests make
     * forgeries.
     */
    private static byte[] record(Ed25519PrivateKeyParameters key, long sequence, String value, Instant validity) {
        IpnsEntry.Builder entry = IpnsEntry.newBuilder().setValue(ByteString.copyFromUtf8(value))
                .setValidity(ByteString.copyFromUtf8(validity.toString())).setSequence(sequence)
                .setPubKey(ByteString.copyFrom(Identity.encodePublicKey(key.generatePublicKey())));
        byte[] signed = Arrays.concatenate("ipns-signature:".getBytes(), entry.build().toByteArray());
        Ed25519Signer signer = new Ed25519Signer();
        signer.init(true, key);
        signer.update(signed, 0, signed.length);
        return entry.setSignatureV2(ByteString.copyFrom(signer.generateSignature())).build().toByteArray();
    }

    /**
     * The DHT key for a key's records: "/ipns/" followed by the binary peer id of that public key.
     */
    private static byte[] name(Ed25519PrivateKeyParameters key) {
        return Arrays.concatenate("/ipns/".getBytes(),
                PeerId.fromPubKey(Identity.encodePublicKey(key.generatePublicKey())).toBytes());
    }

    @Test
    public void findPeerAndClosestPeers() throws Exception {
        Session session = session();
        List<Multiaddr> found = new CopyOnWriteArrayList<>();
        // Only the third peer knows the fourth.
        session.getRouter().findPeer(() -> false, found::add, peers.get(3).getPeerId());
        assertEquals(List.of(peers.get(3)), found);

        List<Multiaddr> met = new CopyOnWriteArrayList<>();
        session.getRouter().findClosestPeers(() -> false, met::add, session.getPeerId());
        assertEquals(new HashSet<>(peers), new HashSet<>(met));
        // The size check catches repeats that the set comparison hides: p0, p1, p1, p2, p3 gives
        // an equal set but a size of 5.
        assertEquals(peers.size(), met.size());
    }

    @Test
    public void provideThenFindProviders() throws Exception {
        Session provider = session();
        Session seeker = session();
        Cid cid = Cid.createFromData(Multicodec.RAW, "provided".getBytes());
        Set<Multiaddr> told = ConcurrentHashMap.newKeySet();
        // The provider Session is passed as the one being announced; told collects each DHT peer
        // that was told, and all four must be.
        provider.getRouter().provide(() -> false, provider, told::add, cid);
        assertEquals(new HashSet<>(peers), told);

        List<Multiaddr> found = new CopyOnWriteArrayList<>();
        seeker.getRouter().findProviders(() -> false, found::add, cid);
        assertEquals(1, found.size());
        assertTrue(provider.listenAddresses().contains(found.get(0)));
    }

    @Test
    public void putValueThenSearchValue() throws Exception {
        Session session = session();
        AtomicInteger dials = new AtomicInteger();
        // Forwards every call to the session by reflection and counts the calls named dial.
        // Unwrapping InvocationTargetException lets the Router see the session's own exceptions.
        HostContext counting = (HostContext) Proxy.newProxyInstance(HostContext.class.getClassLoader(),
                new Class<?>[]{HostContext.class}, (proxy, method, args) -> {
                    if (method.getName().equals("dial")) {
                        dials.incrementAndGet();
                    }
                    try {
                        return method.invoke(session, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        // Built on the proxy rather than taken from session.getRouter(), so only this Router's
        // dials are counted.
        Router router = new Router(counting);
        Ed25519PrivateKeyParameters key = new Ed25519PrivateKeyParameters(new SecureRandom());
        byte[] name = name(key);
        Instant validity = Instant.now().plusSeconds(3600);
        Set<Multiaddr> stored = ConcurrentHashMap.newKeySet();

        // Signed by another peer's key: refused before any dial.
        Ed25519PrivateKeyParameters other = new Ed25519PrivateKeyParameters(new SecureRandom());
        router.putValue(() -> false, stored::add, name, record(other, 1, "forged", validity));
        // Checked right after the forged put, so any dial made before validation would show here.
        assertEquals(0, dials.get());

        router.putValue(() -> false, stored::add, name, record(key, 1, "first", validity));
        assertEquals(new HashSet<>(peers), stored);
        List<DhtRecord> found = new CopyOnWriteArrayList<>();
        router.searchValue(() -> false, found::add, name);
        // The test takes the last record reported as the search's result.
        assertEquals("first", new String(found.get(found.size() - 1).value()));

        // The higher sequence reaches only the third peer: the walk meets both records and must
        // pass the higher one on last, whichever it meets first.
        DhtProtocol.request(session.dial(peers.get(2), DialOptions.defaults()),
                DhtProtocol.putValue(name, record(key, 2, "second", validity))).get(15, TimeUnit.SECONDS);
        found.clear();
        router.searchValue(() -> false, found::add, name);
        // Peer 2 replaced its record because compare of the sequence 1 and sequence 2 records is
        // -1, while peers 0, 1 and 3 still hold sequence 1; the sequence 2 record must come last.
        DhtRecord best = found.get(found.size() - 1);
        assertEquals(2, best.sequence());
        assertEquals("second", new String(best.value()));
    }

    @Test
    public void cancelAndCloseStopLookups() throws Exception {
        Router router = session().getRouter();
        PeerId target = PeerId.fromPubKey(new byte[]{1});
        List<Multiaddr> met = new CopyOnWriteArrayList<>();
        AtomicBoolean cancelled = new AtomicBoolean();
        // The first address reported sets the flag that was passed as the cancel check, so met
        // should stop at one.
        router.findClosestPeers(cancelled::get, address -> {
            met.add(address);
            cancelled.set(true);
        }, target);
        // The first peer knows one peer; the walk ends before that one is asked.
        assertEquals(1, met.size());

        // Closing the Router from inside the callback must also stop the walk after one more
        // address.
        router.findClosestPeers(() -> false, address -> {
            met.add(address);
            router.close();
        }, target);
        assertEquals(2, met.size());
        assertTrue(router.isClosed());
        assertEquals(0, router.routeTable.size());
    }

    @Test
    public void recordRules() throws Exception {
        Ed25519PrivateKeyParameters key = new Ed25519PrivateKeyParameters(new SecureRandom());
        Ed25519PrivateKeyParameters other = new Ed25519PrivateKeyParameters(new SecureRandom());
        Instant later = Instant.now().plusSeconds(3600);
        byte[] good = record(key, 5, "v", later);
        DhtRecord current = RecordValidator.validate(name(key), good);
        assertThrows(Exception.class, () -> RecordValidator.validate(name(other), good));
        assertThrows(Exception.class, () -> RecordValidator.validate(name(key),
                record(key, 5, "v", Instant.now().minusSeconds(1))));
        byte[] bad = good.clone();
        bad[bad.length - 1] ^= 1;
        assertThrows(Exception.class, () -> RecordValidator.validate(name(key), bad));

        DhtRecord higher = RecordValidator.validate(name(key), record(key, 6, "v", later.minusSeconds(60)));
        DhtRecord longer = RecordValidator.validate(name(key), record(key, 5, "v", later.plusSeconds(60)));
        // Sequence ranks first: 6 beats 5 even though its validity is a minute shorter. A result
        // of -1 means the second argument outranks the first, which is the test DhtPeers uses to
        // replace a record.
        assertEquals(-1, RecordValidator.compare(current, higher));
        // With equal sequences, the validity a minute later wins.
        assertEquals(-1, RecordValidator.compare(current, longer));
        // Sequence 6 still beats sequence 5, even though the validity of 5 runs two minutes
        // longer.
        assertEquals(1, RecordValidator.compare(higher, longer));
        assertEquals(0, RecordValidator.compare(current, current));
    }
}
