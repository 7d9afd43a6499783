/*
 * The router's mutable state sits in volatile fields, so a write from one thread is seen by
 * readers on other threads without locking. Each field is read and written whole, with no compound
 * updates.
 */
package core;

import elnedor.Multiaddr;

/**
 * A peer of the route table: its address, which alone decides equality, and the state the router
 * keeps on it. Peers are replaceable (and removable from the peer store) unless marked otherwise,
 * as bootstrap peers are; the latency is that of the last request, the longest until one was made.
 */
public final class PeerInfo {

    private final Multiaddr address;
    private volatile boolean replaceable = true;
    /**
     * Long.MAX_VALUE ranks a never-measured peer as slower than any measured one in a latency
     * comparison.
     */
    private volatile long latency = Long.MAX_VALUE;

    private PeerInfo(Multiaddr address) {
        this.address = address;
    }

    public static PeerInfo create(Multiaddr address) {
        return new PeerInfo(address);
    }

    public Multiaddr address() {
        return address;
    }

    public boolean isReplaceable() {
        return replaceable;
    }

    public void setReplaceable(boolean replaceable) {
        this.replaceable = replaceable;
    }

    /**
     * Only peers the router may replace may leave the peer store.
     */
    public boolean isRemovable() {
        // Tied to replaceable, so setReplaceable(false) also keeps the peer in the peer store.
        return replaceable;
    }

    public long latency() {
        return latency;
    }

    public void setLatency(long latency) {
        this.latency = latency;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Replaceability and latency are ignored, so a set or map keeps one entry per address
        // whatever its state.
        return address.equals(((PeerInfo) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }
}
