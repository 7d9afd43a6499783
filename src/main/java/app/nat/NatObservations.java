/*
 * Collects NAT evidence from concurrent probe threads: the map counts dial-back confirmations per
 * address, while observeAddress compares identify-reported addresses to classify the NAT and flag
 * conflicts.
 */
package app.nat;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import elnedor.Multiaddr;

import core.NatType;

public class NatObservations extends ConcurrentHashMap<Multiaddr, Integer> {

    private final ReentrantLock lock = new ReentrantLock();

    private final AtomicBoolean conflicted = new AtomicBoolean(false);
    private String observedHost;

    private NatType natType = NatType.UNKNOWN;

    public boolean hasConflict() {
        return conflicted.get();
    }

    public void recordObservation(Multiaddr addr) {
        merge(addr, 1, Integer::sum);
    }

    public void observeAddress(
            Multiaddr remoteObservedMultiaddr, InetSocketAddress localAddress) {
        // Held so that setting observedHost, comparing against it and updating natType happen as
        // one step.
        lock.lock();
        try {
            if (observedHost == null) {
                observedHost = remoteObservedMultiaddr.getHost();
            }
            if (!Objects.equals(observedHost, remoteObservedMultiaddr.getHost())) {
                natType = NatType.UNKNOWN;
                conflicted.set(true);
                return;
            }
            // A remapped port, e.g. local 4001 seen as 52000, means SYMMETRIC and a conflict; a
            // later matching port resets RESTRICTED_CONE but the flag stays set.
            if (localAddress.getPort() != remoteObservedMultiaddr.getPort()) {
                natType = NatType.SYMMETRIC;
                conflicted.set(true);
            } else {
                natType = NatType.RESTRICTED_CONE;
            }
        } finally {
            lock.unlock();
        }
    }

    public NatType getNatType() {
        return natType;
    }

    /**
     * Needs at least three confirmations: counts {A=2, B=3} give B, {A=2} gives null; ties keep
     * the entry iterated first.
     */
    public Multiaddr getConfirmedAddress() {
        Map.Entry<Multiaddr, Integer> max = null;
        for (Map.Entry<Multiaddr, Integer> entry : entrySet()) {
            if (max == null || max.getValue() < entry.getValue()) {
                max = entry;
            }
        }

        if (max != null && max.getValue() >= 3) {
            return max.getKey();
        }
        return null;
    }
}
