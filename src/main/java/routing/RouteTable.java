package routing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import core.DhtKey;
import core.PeerInfo;

/**
 * A thread-safe set of known peers from which DHT lookups start.
 */
public class RouteTable {
    /**
     * Duplicates are decided by PeerInfo equality.
     */
    private final Set<PeerInfo> entries = ConcurrentHashMap.newKeySet();

    private static void addRouteTo(ArrayList<RouteEntry> routes, DhtKey targetKey, PeerInfo peer) {

        routes.add(RouteEntry.create(peer, targetKey));
    }

    /**
     * Only replaceable peers are ever removed here; the rest stay until clearEntries.
     */
    private boolean removeIfReplaceable(PeerInfo peer) {
        if (peer.isReplaceable()) {
            return this.entries.remove(peer);
        }
        return false;
    }

    /**
     * Adds a peer; when 200 peers are held, a replaceable peer with a higher
     * latency is evicted first.
     *
     * @return {@code true} if the peer was inserted,
     * {@code false} if it was already present or no peer could be evicted.
     */
    public boolean offer(PeerInfo candidate) {

        if (this.entries.contains(candidate)) return false;

        if (this.entries.size() >= 200) {
            boolean evicted = false;
            for (PeerInfo ci : this.entries) {
                // Evicts the first match in the set's unspecified iteration order, not the slowest
                // peer; its latency must be strictly higher than the candidate's.
                if (ci.isReplaceable() && ci.latency() > candidate.latency() && removeIfReplaceable(ci)) {
                    evicted = true;
                    break;
                }
            }
            // A full table with no slower replaceable peer rejects the candidate.
            if (!evicted) {
                return false;
            }
        }

        return this.entries.add(candidate);
    }

    public void clearEntries() {
        this.entries.clear();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public int size() {
        return entries.size();
    }

    /**
     * Returns a sorted route snapshot for {@code targetKey}.
     *
     * @param targetKey the routing key the entries are built for
     * @return a list of up to 50 {@link RouteEntry} snapshots in their
     * natural order
     */
    public List<RouteEntry> snapshot(DhtKey targetKey) {
        // An empty table gives an empty list. Each peer gets a new RouteEntry for this key, and
        // sorting comes before the cap, so the entries kept are the first 50 in natural order.
        ArrayList<RouteEntry> routes = new ArrayList<>();
        this.entries.forEach(pi -> addRouteTo(routes, targetKey, pi));
        Collections.sort(routes);
        return routes.stream()
                .limit(50)
                .collect(Collectors.toList());
    }

    /**
     * A non-replaceable peer is never removed, and false is returned.
     */
    public boolean removeRoute(RouteEntry route) {
        return removeIfReplaceable(route.peerInfo());
    }
}
