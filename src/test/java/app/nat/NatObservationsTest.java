/*
 * Unit tests for NatObservations: how an observed address compared with the local socket decides
 * the NAT type, and how many equal replies confirm an address.
 */
package app.nat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.InetSocketAddress;

import core.NatType;
import elnedor.Multiaddr;
import quic.core.NetworkType;

public class NatObservationsTest {

    private static Multiaddr observed(String host, int port) {
        return Multiaddr.fromSocketAddress(NetworkType.PROXIED, null, new InetSocketAddress(host, port));
    }

    @Test
    public void classifiesObservedAddresses() {
        NatObservations cone = new NatObservations();
        cone.observeAddress(observed("127.0.0.1", 4001), new InetSocketAddress(4001));
        assertEquals(NatType.RESTRICTED_CONE, cone.getNatType());
        assertFalse(cone.hasConflict());
        // Same port but a different host: the second observation contradicts the first, so the
        // type falls back to UNKNOWN and a conflict is flagged.
        cone.observeAddress(observed("203.0.113.1", 4001), new InetSocketAddress(4001));
        assertEquals(NatType.UNKNOWN, cone.getNatType());
        assertTrue(cone.hasConflict());

        NatObservations symmetric = new NatObservations();
        // An observed port of 4002 against a local port of 4001 is read as SYMMETRIC, which also
        // counts as a conflict.
        symmetric.observeAddress(observed("127.0.0.1", 4002), new InetSocketAddress(4001));
        assertEquals(NatType.SYMMETRIC, symmetric.getNatType());
        assertTrue(symmetric.hasConflict());
    }

    @Test
    public void confirmsOnlyAfterThreeReplies() {
        NatObservations obs = new NatObservations();
        Multiaddr first = observed("127.0.0.1", 4001);
        obs.recordObservation(first);
        obs.recordObservation(first);
        obs.recordObservation(observed("127.0.0.1", 4002));
        assertNull(obs.getConfirmedAddress());
        // The differing 4002 reply did not reset the count, so this third equal reply confirms
        // first.
        obs.recordObservation(first);
        assertEquals(first, obs.getConfirmedAddress());
    }
}
