/*
 * Wraps a found peer for RouteQuery. create works out the XOR distance once, so sorting stays
 * cheap, and the state moves through PeerState as the walk's threads query the peer.
 */
package routing;

import core.DhtKey;
import core.PeerInfo;
import elnedor.Digest;

/**
 * A peer in one lookup: its XOR distance to the target key and its state there. Entries order by
 * distance, closest first; two entries of the same peer compare equal.
 */
public final class RouteEntry implements Comparable<RouteEntry> {

    private final PeerInfo peerInfo;
    private final Digest distance;
    /**
     * Volatile, since the walk thread sets waiting and a worker thread then sets queried or
     * unreachable.
     */
    private volatile PeerState state = PeerState.PeerHeard;

    private RouteEntry(PeerInfo peerInfo, Digest distance) {
        this.peerInfo = peerInfo;
        this.distance = distance;
    }

    static RouteEntry create(PeerInfo peer, DhtKey target) {
        return new RouteEntry(peer, DhtKey.fromPeerId(peer.address().getPeerId()).distance(target));
    }

    PeerInfo peerInfo() {
        return peerInfo;
    }

    PeerState state() {
        return state;
    }

    void setState(PeerState state) {
        this.state = state;
    }

    @Override
    public int compareTo(RouteEntry o) {
        // Only the distance counts; state and address are ignored.
        return distance.compareTo(o.distance);
    }

    @Override
    public String toString() {
        return peerInfo.address() + " " + state;
    }
}
