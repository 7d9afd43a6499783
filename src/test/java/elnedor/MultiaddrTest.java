/*
 * Checks Multiaddr parsing, printing and binary encoding for ip4, ip6, dns and circuit-relay
 * addresses, plus the filters that decide which published addresses can be dialed. Every address
 * belongs to the fixed peer ID, whose key comes from deterministic bytes so the id is the same on
 * each run; addr appends ID as the final /p2p part. The quic and quic-v1 suffixes matter
 * throughout: quic-v1 marks an address as proxied, and fromSocketAddress picks the suffix from the
 * network type.
 */
package elnedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quic.core.NetworkType;

@RunWith(RobolectricTestRunner.class)
public class MultiaddrTest {

    // An Ed25519 peer id (identity multihash) and an RSA-style one (sha2-256) from the IPFS docs.
    private static final PeerId ID = PeerId.fromPubKey(ed25519Key());
    private static final String RELAY = "QmYyQSo1c1Ym7orWxLYvCrM2EmxFTANf8wXmmE7DWjhx5N";

    private static byte[] ed25519Key() {
        // Four fixed leading bytes, then 32 bytes set to i * 7 truncated to a byte.
        byte[] key = new byte[36];
        key[0] = 8; key[1] = 1; key[2] = 0x12; key[3] = 0x20;
        for (int i = 4; i < key.length; i++) key[i] = (byte) (i * 7);
        return key;
    }

    private static Multiaddr addr(String text) throws Exception {
        return Multiaddr.parse(text + "/p2p/" + ID);
    }

    @Test
    public void parsesIp4Ip6AndDns() throws Exception {
        String text = "/ip4/127.0.0.1/udp/4001/quic-v1/p2p/" + ID;
        Multiaddr ip4 = Multiaddr.parse(text);
        assertTrue(ID.toString().startsWith("12D3KooW"));
        assertEquals(text, ip4.toString());
        assertEquals(ID, ip4.getPeerId());
        assertEquals(new InetSocketAddress("127.0.0.1", 4001), ip4.toSocketAddress());
        // quic-v1 makes the address proxied; the plain quic of the ip6 case below does not.
        assertTrue(ip4.isIp4() && ip4.isProxied() && ip4.isLocalHost());

        Multiaddr ip6 = addr("/ip6/::1/udp/4002/quic");
        assertTrue(ip6.isIp6() && !ip6.isProxied() && ip6.isQuic());
        assertEquals(InetAddress.getByName("::1"), ip6.getInetAddress());
        assertEquals(ip6, Multiaddr.parse(ip6.toString()));

        Multiaddr dns = addr("/dns4/node.test/udp/4003/quic-v1");
        assertTrue(dns.isDns4() && dns.isHostname() && dns.isPublic());
        assertEquals("node.test", dns.getHost());
        assertEquals(4003, dns.getPort());
        // Refused: an ip4 part that is not an address, a port of 70000, beyond 16 bits, and an
        // sctp transport.
        assertThrows(Exception.class, () -> addr("/ip4/1:2/udp/1/quic"));
        assertThrows(Exception.class, () -> addr("/ip4/127.0.0.1/udp/70000/quic"));
        assertThrows(Exception.class, () -> addr("/ip4/127.0.0.1/sctp/1"));
    }

    @Test
    public void binaryRoundTrip() throws Exception {
        Multiaddr m = addr("/ip4/127.0.0.1/udp/4001/quic-v1");
        // ip4 127.0.0.1, udp (273) 4001, quic-v1 (461), per the multiaddr table
        assertEquals("047f00000191020fa1cd03", Hex.encode(m.getBytes()));
        assertEquals(m, Multiaddr.fromBuffer(ID, ByteBuffer.wrap(m.getBytes())));
        Multiaddr dns = addr("/dns6/node.test/udp/1/quic/p2p/" + RELAY + "/p2p-circuit");
        assertEquals(dns, Multiaddr.fromBuffer(ID, ByteBuffer.wrap(dns.getBytes())));
        // a trailing /p2p/<own id> belongs to the peer id, not to the components
        byte[] withId = Multiaddr.parse(m + "/p2p/" + ID).getBytes();
        assertEquals(m, Multiaddr.fromBuffer(ID, ByteBuffer.wrap(withId)));
        // The bytes give the same components as the parsed address; {4, 127} declares ip4 but
        // holds one of its four address bytes, so it is refused.
        assertArrayEquals(m.getComponents(), Multiaddr.parseComponents(m.getBytes()));
        assertThrows(IllegalStateException.class, () -> Multiaddr.parseComponents(new byte[]{4, 127}));
    }

    @Test
    public void fromSocketAddressPerNetworkType() throws Exception {
        InetSocketAddress local = new InetSocketAddress("127.0.0.1", 4001);
        // DIRECT yields the plain quic suffix, PROXIED and LOCAL yield quic-v1, and ip6 input
        // stays ip6.
        assertEquals(addr("/ip4/127.0.0.1/udp/4001/quic"), Multiaddr.fromSocketAddress(NetworkType.DIRECT, ID, local));
        assertEquals(addr("/ip4/127.0.0.1/udp/4001/quic-v1"), Multiaddr.fromSocketAddress(NetworkType.PROXIED, ID, local));
        assertEquals(addr("/ip6/::1/udp/5/quic-v1"),
                Multiaddr.fromSocketAddress(NetworkType.LOCAL, ID, new InetSocketAddress("::1", 5)));
    }

    @Test
    public void usableAndDialable() throws Exception {
        Multiaddr pub = addr("/ip4/203.0.113.5/udp/4001/quic-v1");
        Multiaddr circuit = Multiaddr.withCircuitRelay(ID, Multiaddr.parse("/ip4/203.0.113.6/udp/1/quic-v1/p2p/" + RELAY));
        List<ByteString> records = List.of(ByteString.copyFrom(pub.getBytes()),
                ByteString.copyFrom(addr("/ip4/192.168.1.2/udp/4001/quic-v1").getBytes()),
                ByteString.copyFrom(addr("/ip4/127.0.0.1/udp/4001/quic-v1").getBytes()),
                ByteString.copyFrom(addr("/ip4/203.0.113.5/tcp/4001").getBytes()),
                ByteString.copyFrom(addr("/ip6/fc00::1/udp/4001/quic").getBytes()),
                ByteString.copyFrom(addr("/ip6/2000::1/udp/4001/quic").getBytes()),
                ByteString.copyFrom(addr("/ip6/2001:db8::1/udp/4001/quic").getBytes()),
                ByteString.copyFrom(circuit.getBytes()),
                ByteString.copyFrom(new byte[]{(byte) 0xff, 1}));
        // Of the nine records only the public ip4 quic-v1 one passes for IPv4; private, loopback,
        // tcp, the circuit address and the unparsable last record are dropped without an
        // exception.
        assertEquals(Set.of(pub), Multiaddr.filterDialable(ID, records, IpVersion.IPv4));
        // For IPv6 only 2000::1 passes, fc00::1 and 2001:db8::1 are dropped; IPv4v6 takes the
        // union of two.
        assertEquals(Set.of(addr("/ip6/2000::1/udp/4001/quic")), Multiaddr.filterDialable(ID, records, IpVersion.IPv6));
        assertEquals(2, Multiaddr.filterDialable(ID, records, IpVersion.IPv4v6).size());
        // A circuit address counts as usable for IPv4 even though filterDialable left it out
        // above.
        assertTrue(circuit.isUsableFor(IpVersion.IPv4) && circuit.supports(IpVersion.IPv4));
        assertFalse(pub.supports(IpVersion.IPv6));
        // A dnsaddr name is usable for IPv6, while a dns6 name is not usable for IPv4.
        assertTrue(addr("/dnsaddr/node.test").isUsableFor(IpVersion.IPv6));
        assertFalse(addr("/dns6/node.test/udp/1/quic").isUsableFor(IpVersion.IPv4));
    }

    @Test
    public void circuitRelay() throws Exception {
        Multiaddr relay = Multiaddr.parse("/ip4/127.0.0.1/udp/4001/quic-v1/p2p/" + RELAY);
        Multiaddr circuit = Multiaddr.withCircuitRelay(ID, relay);
        // The circuit form is the relay address, then /p2p-circuit, then /p2p with the target's
        // id.
        assertEquals("/ip4/127.0.0.1/udp/4001/quic-v1/p2p/" + RELAY + "/p2p-circuit/p2p/" + ID, circuit.toString());
        assertEquals(circuit, Multiaddr.parse(circuit.toString()));
        assertTrue(circuit.isCircuit() && !relay.isCircuit());
        assertEquals(PeerId.decode(RELAY), circuit.getCircuitPeerId());
        // dialViaCircuit cuts back to the relay address, and throws IllegalStateException on an
        // address without a circuit part.
        assertEquals(relay, circuit.dialViaCircuit());
        assertThrows(IllegalStateException.class, relay::dialViaCircuit);
    }
}
