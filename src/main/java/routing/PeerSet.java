package routing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Ordered by RouteEntry.compareTo; an entry that compares equal to one already held is not added.
 */
public class PeerSet extends ConcurrentSkipListSet<RouteEntry> {

    /**
     * Constructs a new, empty peer set that sorts its peers according to
     * their natural ordering.
     */
    public PeerSet() {
        super(RouteEntry::compareTo);
    }

    /**
     * Checks whether the peer set has no pending peers.
     *
     * @return True if the peer set has no pending peers, otherwise false.
     */
    public boolean hasNoPendingPeers() {
        // Iteration is weakly consistent, so concurrent changes may or may not be seen. An empty
        // set counts as having no pending peers.
        Iterator<RouteEntry> it = iterator();
        while (it.hasNext()) {
            PeerState status = it.next().state();
            // Both heard and waiting peers count as pending.
            if (status == PeerState.PeerHeard || status == PeerState.PeerWaiting) {
                return false;
            }
        }

        return true;
    }

    /**
     * Retrieves up to a given number of heard peers from the peer set.
     *
     * @param count Maximum number of heard peers to retrieve.
     * @return List of heard peers, limited to the specified count.
     */
    public List<RouteEntry> takeHeardPeers(int count) {
        // Peers stay in the set, and the result follows the set's order. A count of zero or less
        // never equals ++i, so every heard peer is returned.
        List<RouteEntry> result = new ArrayList<>();
        int i = 0;
        Iterator<RouteEntry> it = iterator();

        while (it.hasNext()) {
            RouteEntry peer = it.next();

            if (peer.state() != PeerState.PeerHeard) {
                continue;
            }
            result.add(peer);
            if (++i == count) {
                break;
            }
        }

        return result;
    }
}
