/*
 * Holds a network address as a peer id plus an array of components, where each protocol marker is
 * followed by its value when it takes one. Code here reads fixed slots: slot 0 names the address
 * protocol, slot 1 holds the host and slot 3 the port. Addresses are built from strings, encoded
 * bytes, socket addresses or relays. The protocol and host predicates feed filterDialable, which
 * keeps non-circuit addresses usable for an IP version. The peer id is kept out of the components
 * and is added only in toString.
 */
package elnedor;

import quic.core.NetworkType;
import logging.Logger;
import com.google.protobuf.ByteString;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class Multiaddr {

    private final PeerId peerId;
    private final Component[] components;

    /**
     * The array is stored as given, so writes through getComponents or setAddress change equals
     * and hashCode.
     */
    public Multiaddr(PeerId peerId, Component[] components) {
        this.peerId = peerId;
        this.components = components;
    }

    public static boolean isLocalAddress(InetAddress inetAddress) {
        return inetAddress.isAnyLocalAddress() || inetAddress.isLinkLocalAddress() ||
                inetAddress.isLoopbackAddress() || inetAddress.isSiteLocalAddress();
    }

    /**
     * Only IPv6 addresses go to NetUtil.isReserved; IPv4 addresses return false here.
     */
    private boolean isReservedIpv6(InetAddress inetAddress) {
        if (inetAddress instanceof Inet6Address) {
            return NetUtil.isReserved((Inet6Address) inetAddress);
        }
        return false;
    }


    public static byte[] componentsToBytes(Component[] components) {
        if (components == null) {
            throw new IllegalStateException("multiaddr can not be null");
        }
        return Protocol.toBytes(components);
    }


    /**
     * Changes the given instance in place and returns it, which also changes its hashCode; ip6
     * is used for IPv6 and ip4 otherwise.
     */
    public static Multiaddr setAddress(Multiaddr multiaddr, InetAddress inetAddress) {

        Protocol protocol = inetAddress instanceof Inet6Address ? Protocol.IP6 : Protocol.IP4;
        multiaddr.components[0] = protocol;
        // Needs at least two slots. Only the protocol and host bytes are replaced; the rest of the
        // address is kept.
        multiaddr.components[1] = new Component.Address(inetAddress.getAddress());
        return multiaddr;
    }

    public static Multiaddr fromSocketAddress(NetworkType networkType,
                                              PeerId peerId, InetSocketAddress socketAddress) {
        Component[] components = Protocol.toComponents(socketAddress, networkType);
        return new Multiaddr(peerId, components);
    }


    /**
     * Splitting "/a/b/c/d/p2p/X" gives seven parts with an empty first one. So length is 6, four
     * slots are made, and the loop reads parts 1 to 4.
     */
    public static Multiaddr parse(String addr) throws Exception {

        String[] split = addr.split("/");
        if (split.length == 0) {
            throw new Exception("Address has not a separator");
        }
        if (!split[0].isEmpty()) {
            throw new Exception("Address should start with separator '/'");
        }

        PeerId peerId = Objects.requireNonNull(PeerId.decode(split[split.length - 1]));
        int length = split.length - 1;

        Component[] components = new Component[length - 1 - 1];

        // the last two parts are the peer id protocol and the peer id itself
        for (int i = 1; i < length - 1; i++) {
            Protocol protocol = Protocol.fromName(split[i]);

            components[i - 1] = protocol;
            // A protocol with a nonzero size takes the next part as its value; the i++ makes the
            // loop skip that part.
            if (protocol.size() != 0) {
                i++;
                String value = split[i];

                if (value == null || value.isEmpty()) {
                    throw new Exception("Protocol requires address, but non provided!");
                }

                components[i - 1] = protocol.parseAddress(value);
            }

        }

        return new Multiaddr(peerId, components);
    }

    public static Multiaddr fromBuffer(PeerId peerId, ByteBuffer buffer) throws UnknownHostException {
        Component[] components = Protocol.readComponents(peerId, buffer);
        return new Multiaddr(peerId, components);
    }


    /**
     * Each record is parsed on its own. A record that throws is dropped, and equal results merge
     * in the set.
     */
    public static MultiaddrSet fromRecords(PeerId peerId, List<ByteString> buffers) {

        MultiaddrSet multiaddrs = new MultiaddrSet();

        for (ByteString buffer : buffers) {
            try {
                Multiaddr result = Multiaddr.fromBuffer(peerId, buffer.asReadOnlyByteBuffer());
                multiaddrs.add(result);
            } catch (Throwable throwable) {
                // ignore
            }
        }

        return multiaddrs;
    }

    public static MultiaddrSet filterDialable(PeerId peerId, List<ByteString> addresses,
                                              IpVersion identityAddressVersion) {
        MultiaddrSet multiaddrs = new MultiaddrSet();
        for (Multiaddr multiaddr : fromRecords(peerId, addresses)) {
            // Relay addresses are left out even when they are otherwise usable.
            if (!multiaddr.isCircuit() && multiaddr.isUsableFor(identityAddressVersion)) {
                multiaddrs.add(multiaddr);
            }
        }
        return multiaddrs;
    }


    public static Multiaddr withCircuitRelay(PeerId peerId, Multiaddr relay) {

        Component[] components = relay.getComponents();
        int endIndex = components.length;
        // Appends p2p, the relay's peer id and p2p-circuit; the new address carries the
        // target peerId.
        int length = endIndex + 3;
        // copyOf keeps the relay's components and pads with three nulls that the next lines fill,
        // so four slots become seven. The relay itself is not changed.
        Component[] values = Arrays.copyOf(components, length);
        values[endIndex] = Protocol.P2P;
        values[endIndex + 1] = relay.getPeerId();
        values[endIndex + 2] = Protocol.P2P_CIRCUIT;
        return new Multiaddr(peerId, values);
    }


    /**
     * Any failure from Protocol.fromBytes is rethrown as IllegalStateException.
     */
    public static Component[] parseComponents(byte[] data) {
        if (data == null) {
            throw new IllegalStateException("data can not be null");
        }
        try {
            return Protocol.fromBytes(data);
        } catch (Throwable throwable) {
            throw new IllegalStateException(throwable);
        }
    }

    /**
     * Builds one address per entry from NetUtil.localAddresses, with the given network type and
     * peer id.
     */
    public static List<Multiaddr> listLocal(NetworkType type, PeerId pid, int port) throws SocketException {
        List<InetSocketAddress> socketAddresses = NetUtil.localAddresses(port);
        List<Multiaddr> result = new ArrayList<>();
        for (InetSocketAddress address : socketAddresses) {
            result.add(Multiaddr.fromSocketAddress(type, pid, address));
        }
        return result;
    }

    /**
     * Linear scan that is true on the first component the set contains, so it relies on Component
     * equals and hashCode.
     */
    private boolean containsAny(Set<Component> components) {
        for (Component component : this.components) {
            if (components.contains(component)) {
                return true;
            }
        }
        return false;
    }

    public boolean isIp4() {
        return Objects.equals(components[0], Protocol.IP4);
    }

    public boolean isIp6() {
        return Objects.equals(components[0], Protocol.IP6);
    }

    /**
     * True when any component equals QUIC_V1; dialViaCircuit picks PROXIED from it.
     */
    public boolean isProxied() {
        return containsAny(SingletonSets.of(Protocol.QUIC_V1));
    }


    /**
     * A version mismatch rejects first. dnsaddr is always accepted, dns, dns4 and dns6 need a quic
     * or quic-v1 component, and IP addresses need that component and a public host.
     */
    public boolean isUsableFor(IpVersion ipVersion) {
        if (ipVersion == IpVersion.IPv4 && (isIp6() || isDns6())) {
            return false;
        }
        if (ipVersion == IpVersion.IPv6 && (isIp4() || isDns4())) {
            return false;
        }
        if (isDnsAddr()) {
            return true;
        }
        if (isDns()) {
            return isQuic();
        }
        if (isDns4()) {
            return isQuic();
        }
        if (isDns6()) {
            return isQuic();
        }
        // Example: an ip4 address with quic-v1 and a loopback host, checked for IPv4, passes the
        // version checks, is not a hostname and is quic. It then fails isPublic and is rejected.
        if (isQuic()) {
            return isPublic();
        }
        return false;
    }

    /**
     * The IP-version half of isUsableFor: ip6 and dns6 addresses fail IPv4, ip4 and dns4 addresses
     * fail IPv6.
     */
    public boolean supports(IpVersion ipVersion) {
        return !(ipVersion == IpVersion.IPv4 && (isIp6() || isDns6()))
                && !(ipVersion == IpVersion.IPv6 && (isIp4() || isDns4()));
    }

    /**
     * Hostnames count as public without being resolved. An IP address must be neither reserved
     * IPv6 nor local, and any failure, such as a missing slot 1, is logged and treated as not
     * public.
     */
    public boolean isPublic() {
        try {
            if (!isHostname()) {
                InetAddress inetAddress = getInetAddress();
                return !isReservedIpv6(inetAddress) && !isLocalAddress(inetAddress);
            }
            return true;
        } catch (Throwable e) {
            Logger.error(Multiaddr.class.getSimpleName(), toString());
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Multiaddr multiaddr = (Multiaddr) o;
        return Objects.equals(peerId, multiaddr.peerId) && Arrays.equals(components, multiaddr.components);
    }


    public byte[] getBytes() {
        return Protocol.toBytes(components);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, element by element, so the two stay
        // consistent.
        return Objects.hash(Arrays.hashCode(components), peerId);
    }

    public String getHost() {
        return components[1].toString();
    }

    /**
     * A Hostname in slot 1 must be resolved elsewhere first. Address bytes of a length other than
     * 4 or 16 make getByAddress throw UnknownHostException.
     */
    public InetAddress getInetAddress() throws UnknownHostException {
        Component component = components[1];
        if (component instanceof Component.Hostname) {
            throw new UnknownHostException("host must be resolved first");
        } else if (component instanceof Component.Address) {

            Component.Address address = (Component.Address) component;
            return InetAddress.getByAddress(address.getBytes());
        } else {
            throw new UnknownHostException("unknown host");
        }
    }

    /**
     * The String constructor resolves host names, so this can do a lookup when slot 1 is a
     * hostname.
     */
    public InetSocketAddress toSocketAddress() {
        return new InetSocketAddress(getHost(), getPort());
    }

    public PeerId getPeerId() {
        return peerId;
    }

    public int getPort() {
        try {
            // Slot 3 must hold a Port; a null or another type is logged with the address and
            // rethrown.
            return ((Component.Port) Objects.requireNonNull(components[3])).getPort();
        } catch (Throwable e) {
            Logger.error(Multiaddr.class.getSimpleName(), toString());
            throw e;
        }
    }

    public Multiaddr dialViaCircuit() {
        if (!isCircuit()) {
            throw new IllegalStateException("not a circuit address");
        }
        // The result names the first PeerId found in the components, at this address's host and
        // port, without the circuit part.
        PeerId circuitPeerId = Objects.requireNonNull(getCircuitPeerId());
        InetSocketAddress inetSocketAddress = Objects.requireNonNull(toSocketAddress());
        NetworkType networkType = isProxied() ? NetworkType.PROXIED : NetworkType.DIRECT;

        return Multiaddr.fromSocketAddress(networkType, circuitPeerId, inetSocketAddress);
    }

    public PeerId getCircuitPeerId() {
        if (!isCircuit()) {
            throw new IllegalStateException("no circuit address");
        }

        for (Component component : components) {
            if (component instanceof PeerId) {
                return ((PeerId) component);
            }
        }

        throw new IllegalStateException("no valid circuit address");
    }

    public Component[] getComponents() {
        return components;
    }


    /**
     * Either QUIC or QUIC_V1 anywhere in the components counts.
     */
    public boolean isQuic() {
        return containsAny(PairSets.of(Protocol.QUIC,
                Protocol.QUIC_V1));
    }

    /**
     * Decided from slot 0 alone: any of the four DNS protocols.
     */
    public boolean isHostname() {
        return isDnsAddr() || isDns() || isDns4() || isDns6();
    }

    @Override
    public String toString() {
        // The peer id is printed after p2p because it is not stored among the components.
        return Protocol.format(components) + "/" +
                Protocol.P2P + "/" + peerId;
    }


    public boolean isLocalHost() {
        try {
            // Hostnames make getInetAddress throw; that is logged and the result is false.
            return isLocalAddress(getInetAddress());
        } catch (Throwable e) {
            Logger.error(Multiaddr.class.getSimpleName(), toString());
            return false;
        }
    }


    /**
     * True when any component is P2P_CIRCUIT, the marker that withCircuitRelay appends.
     */
    public boolean isCircuit() {
        return containsAny(CircuitSets.of(Protocol.P2P_CIRCUIT));
    }

    public boolean isDns() {
        return Objects.equals(components[0], Protocol.DNS);
    }


    public boolean isDns4() {
        return Objects.equals(components[0], Protocol.DNS4);
    }


    public boolean isDns6() {
        return Objects.equals(components[0], Protocol.DNS6);
    }


    public boolean isDnsAddr() {

        return Objects.equals(components[0], Protocol.DNSADDR);
    }
}
