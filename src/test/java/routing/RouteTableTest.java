/*
 * Checks RouteTable's capacity, latency-based eviction, sorted snapshots and removal, and
 * PeerSet's bookkeeping of heard, waiting and queried entries. Both tests use peers(), which gives
 * every peer the same address and a latency of 100, and rank entries against the single fixed
 * TARGET key.
 */
package routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import core.DhtKey;
import core.PeerInfo;
import elnedor.Multiaddr;
import elnedor.PeerId;
import quic.core.NetworkType;

/**
 * The rules of the route table and of a lookup's peer set.
 */
public class RouteTableTest {
    private static final DhtKey TARGET = DhtKey.fromBytes(new byte[]{7});

    private static List<PeerInfo> peers(int count) {
        List<PeerInfo> peers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The four big-endian bytes of i serve as the public key, so ids differ per index and
            // repeat across runs.
            PeerId id = PeerId.fromPubKey(ByteBuffer.allocate(4).putInt(i).array());
            peers.add(PeerInfo.create(Multiaddr.fromSocketAddress(NetworkType.PROXIED, id,
                    new InetSocketAddress("203.0.113.2", 4001))));
            peers.get(i).setLatency(100);
        }
        return peers;
    }

    @Test
    public void routeTableCapEvictionSnapshotAndRemoval() {
        RouteTable table = new RouteTable();
        List<PeerInfo> peers = peers(202);
        peers.get(0).setReplaceable(false);
        peers.get(0).setLatency(1000);
        // All 200 offers succeed; peer 0 enters slow and not replaceable, and a second offer of it
        // is refused.
        for (int i = 0; i < 200; i++) {
            assertTrue(table.offer(peers.get(i)));
        }
        assertFalse(table.offer(peers.get(0)));
        // Full: a peer no faster than the others is refused, a faster one evicts a slower one.
        assertFalse(table.offer(peers.get(200)));
        peers.get(201).setLatency(10);
        // Peer 0 is slowest at 1000 but not replaceable, so some other peer is evicted.
        assertTrue(table.offer(peers.get(201)));

        List<RouteEntry> snapshot = table.snapshot(TARGET);
        // A snapshot holds at most 50 entries, strictly ascending against TARGET, so no two
        // compare equal.
        assertEquals(50, snapshot.size());
        for (int i = 1; i < snapshot.size(); i++) {
            assertTrue(snapshot.get(i - 1).compareTo(snapshot.get(i)) < 0);
        }

        int removed = 0;
        for (PeerInfo peer : peers) {
            removed += table.removeRoute(RouteEntry.create(peer, TARGET)) ? 1 : 0;
        }
        // 200 were held; the one that is not replaceable stays.
        assertEquals(199, removed);
        assertEquals(peers.get(0), table.snapshot(TARGET).get(0).peerInfo());
        assertEquals(1, table.snapshot(TARGET).size());
    }

    @Test
    public void peerSetPendingAndHeardPeers() {
        PeerSet set = new PeerSet();
        assertTrue(set.hasNoPendingPeers());
        for (PeerInfo peer : peers(5)) {
            set.add(RouteEntry.create(peer, TARGET));
        }
        // A new entry for a peer already held is refused.
        assertFalse(set.add(RouteEntry.create(set.first().peerInfo(), TARGET)));

        List<RouteEntry> heard = set.takeHeardPeers(2);
        assertEquals(new ArrayList<>(set).subList(0, 2), heard);
        heard.forEach(entry -> entry.setState(PeerState.PeerWaiting));
        // A count of zero takes every heard peer.
        List<RouteEntry> rest = set.takeHeardPeers(0);
        // The two now waiting are no longer heard, so three remain.
        assertEquals(3, rest.size());
        rest.forEach(entry -> entry.setState(PeerState.PeerQueried));
        // Waiting entries count as pending, queried ones do not; once the waiting ones turn
        // unreachable nothing is pending.
        assertFalse(set.hasNoPendingPeers());
        heard.forEach(entry -> entry.setState(PeerState.PeerUnreachable));
        assertTrue(set.hasNoPendingPeers());
    }
}
