/*
 * Runs AutoNatProber against three RemotePeers on loopback with a real Session, rebuilt for each
 * test. In one test the peers dial back the session's listen address, which must end up confirmed
 * with three observations. In the other, the dial-back targets a loopback port with no socket, so
 * the dial future must fail and NatObservations must stay empty.
 */
package app.nat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import app.session.Session;
import core.NatType;
import elnedor.Multiaddr;
import quic.core.NetworkType;
import stubs.RemotePeers;

@RunWith(RobolectricTestRunner.class)
public class AutoNatProberTest {
    private final Set<Multiaddr> peerAddrs = new HashSet<>();
    private RemotePeers peers;
    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session(RuntimeEnvironment.getApplication());
        peers = RemotePeers.start(3, "127.0.0.1");
        peers.getPeers().forEach(peer -> peerAddrs.add(peer.getAddress()));
    }

    @After
    public void tearDown() {
        peers.close();
        session.close();
    }

    @Test
    public void probeConfirmsListenAddress() {
        NatObservations obs = new NatObservations();
        Multiaddr listen = session.getListenAddress();
        AutoNatProber.probePeers(session, new HashSet<>(Set.of(listen)), obs, peerAddrs);
        assertEquals(listen, obs.getConfirmedAddress());
        // The count is 3 with three peers, which is also the number of equal replies
        // NatObservations needs before it confirms an address.
        assertEquals(Integer.valueOf(3), obs.get(listen));
        assertEquals(NatType.RESTRICTED_CONE, obs.getNatType());
    }

    @Test
    public void unreachableDialBackConfirmsNothing() throws Exception {
        InetSocketAddress nobody;
        // Binding port 0 picks a free loopback UDP port. The socket closes at the end of the
        // block, so afterwards nothing should be listening on that address.
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            nobody = (InetSocketAddress) socket.getLocalSocketAddress();
        }
        Multiaddr dead = Multiaddr.fromSocketAddress(NetworkType.PROXIED, session.getPeerId(), nobody);
        NatObservations obs = new NatObservations();
        // One peer is collected, and dialPeer asks it to dial back only the dead address.
        AutoNatProber.DialedPeer dialed = AutoNatProber.collectDialPeers(session, obs,
                Set.of(peerAddrs.iterator().next())).iterator().next();
        CompletableFuture<Multiaddr> dial = AutoNatProber.dialPeer(dialed, session.getPeerId(), new HashSet<>(Set.of(dead)));
        assertThrows(ExecutionException.class, () -> dial.get(10, TimeUnit.SECONDS));
        assertNull(obs.getConfirmedAddress());
        assertTrue(obs.isEmpty());
    }
}
