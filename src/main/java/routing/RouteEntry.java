package routing;

import core.DhtKey;
import core.PeerInfo;
import multistream.MultistreamCodec;

/**
 * A peer in one lookup: its XOR distance to the target key and its state there. Entries order by
 * distance, closest first; two entries of the same peer compare equal.
 */
public final class RouteEntry implements Comparable<RouteEntry> {

    private final PeerInfo peerInfo;
    private final byte[] distance;
    private volatile PeerState state = PeerState.PeerHeard;

    private RouteEntry(PeerInfo peerInfo, byte[] distance) {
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
        return MultistreamCodec.compare(distance, o.distance);
    }

    @Override
    public String toString() {
        return peerInfo.address() + " " + state;
    }
}
