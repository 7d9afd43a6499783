/*
 * Maps multiaddr protocols to their codes and names, and converts component arrays between binary,
 * text and socket-address forms. Reading walks the varint codes and uses each protocol's size to
 * find its value; writing reverses this with each component's getBytes. Values come from
 * valueFromBytes for binary and from parseAddress for text, and format joins components with
 * slashes.
 */
package elnedor;

import multistream.MultistreamCodec;
import quic.core.NetworkType;

import java.io.ByteArrayOutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The multiaddr protocols this stack knows, with their codes, names and value sizes in bits from
 * the public multiaddr table (-1: a varint-length value); also the text and binary codings of a
 * component array.
 */
public enum Protocol implements Component {
    IP4(4, 32, "ip4"),
    TCP(6, 16, "tcp"),
    IP6(41, 128, "ip6"),
    DNS(53, -1, "dns"),
    DNS4(54, -1, "dns4"),
    DNS6(55, -1, "dns6"),
    DNSADDR(56, -1, "dnsaddr"),
    UDP(273, 16, "udp"),
    P2P_CIRCUIT(290, 0, "p2p-circuit"),
    P2P(421, -1, "p2p"),
    QUIC(460, 0, "quic"),
    QUIC_V1(461, 0, "quic-v1");

    private final int code;
    /**
     * Fixed sizes are multiples of 8, so size / 8 is the value's byte count; 0 means the protocol
     * carries no value.
     */
    private final int size;
    private final String text;

    Protocol(int code, int size, String text) {
        this.code = code;
        this.size = size;
        this.text = text;
    }

    public static Protocol get(int code) {
        for (Protocol protocol : values()) {
            if (protocol.code == code) {
                return protocol;
            }
        }
        throw new IllegalStateException("unknown protocol code " + code);
    }

    /**
     * Exact, case-sensitive match; unlike get, a miss throws a checked Exception.
     */
    public static Protocol fromName(String name) throws Exception {
        for (Protocol protocol : values()) {
            if (protocol.text.equals(name)) {
                return protocol;
            }
        }
        throw new Exception("unknown protocol " + name);
    }

    private static byte[] varint(int value) {
        ByteBuffer buffer = ByteBuffer.allocate(MultistreamCodec.varintSize(value));
        MultistreamCodec.writeVarint(buffer, value);
        return buffer.array();
    }

    /**
     * The binary multiaddr: each protocol's varint code, then its value (varint length first when
     * the size is variable).
     */
    public static byte[] toBytes(Component[] components) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The last protocol seen decides how the values after it are written, so the array must
        // start with a Protocol.
        Protocol protocol = null;
        for (Component component : components) {
            byte[] bytes = component.getBytes();
            if (component instanceof Protocol) {
                protocol = (Protocol) component;
            } else if (protocol.size < 0) {
                // Only variable-size values get a length prefix: /dns/ with an 11-byte name writes
                // the code 53, then 11, then the name.
                out.writeBytes(varint(bytes.length));
            }
            out.writeBytes(bytes);
        }
        return out.toByteArray();
    }

    public static Component[] fromBytes(byte[] data) {
        return readComponents(null, ByteBuffer.wrap(data));
    }

    /**
     * Reads the rest of the buffer; a trailing /p2p/ with the given peer id is dropped, as the
     * Multiaddr keeps its peer id apart.
     */
    public static Component[] readComponents(PeerId peerId, ByteBuffer buffer) {
        List<Component> components = new ArrayList<>();
        while (buffer.hasRemaining()) {
            // An unknown code ends the read with IllegalStateException, and nothing partial is
            // returned.
            Protocol protocol = get(MultistreamCodec.readVarint(buffer));
            components.add(protocol);
            if (protocol.size != 0) {
                // ip4 reads 32/8 = 4 bytes and udp reads 2, while p2p and the dns forms read a
                // varint length first.
                int length = protocol.size > 0 ? protocol.size / 8 : MultistreamCodec.readVarint(buffer);
                if (length < 0 || length > buffer.remaining()) {
                    throw new IllegalStateException("invalid length for " + protocol);
                }
                byte[] bytes = new byte[length];
                buffer.get(bytes);
                components.add(protocol.valueFromBytes(bytes));
            }
        }
        int n = components.size();
        // PeerId.equals is false for null, so fromBytes, which passes null, keeps a trailing /p2p/
        // component.
        if (n >= 2 && components.get(n - 2) == P2P && components.get(n - 1).equals(peerId)) {
            components = components.subList(0, n - 2);
        }
        return components.toArray(new Component[0]);
    }

    /**
     * ip4 or ip6, the address, udp, the port, then quic (DIRECT) or quic-v1 (PROXIED, LOCAL).
     */
    public static Component[] toComponents(InetSocketAddress address, NetworkType type) {
        InetAddress ip = address.getAddress();
        return new Component[]{ip instanceof Inet6Address ? IP6 : IP4, new Address(ip.getAddress()),
                UDP, new Port(address.getPort()), type == NetworkType.DIRECT ? QUIC : QUIC_V1};
    }

    public static String format(Component[] components) {
        StringBuilder builder = new StringBuilder();
        for (Component component : components) {
            // Each component's toString supplies its text: protocol names, dotted or colon
            // addresses, decimal ports and base58 peer ids.
            builder.append('/').append(component);
        }
        return builder.toString();
    }

    /**
     * Reached only for protocols that carry a value. Anything other than ip, port and p2p is one
     * of the dns forms and is read as UTF-8.
     */
    private Component valueFromBytes(byte[] bytes) {
        switch (this) {
            case IP4:
            case IP6:
                return new Address(bytes);
            case TCP:
            case UDP:
                // Big-endian: bytes 0x0F and 0xA1 give 4001.
                return new Port(((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
            case P2P:
                return PeerId.fromBytes(bytes);
            default:
                return new Hostname(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /**
     * Parses the text value of this protocol. IP literals are read in brackets (ip4 as an
     * IPv4-mapped IPv6 literal), so InetAddress never looks a name up.
     */
    public Component parseAddress(String value) throws Exception {
        switch (this) {
            case IP4: {
                InetAddress ip = InetAddress.getByName("[::ffff:" + value + "]");
                // A value holding colons could form some other IPv6 literal inside the brackets,
                // so it is refused before the type test.
                if (value.contains(":") || !(ip instanceof Inet4Address)) throw new Exception("invalid ip4 " + value);
                return new Address(ip.getAddress());
            }
            case IP6: {
                InetAddress ip = InetAddress.getByName("[" + value + "]");
                if (!(ip instanceof Inet6Address)) throw new Exception("invalid ip6 " + value);
                return new Address(ip.getAddress());
            }
            case TCP:
            case UDP: {
                // A non-numeric value throws NumberFormatException from parseInt.
                int port = Integer.parseInt(value);
                if (port < 0 || port > 65535) throw new Exception("invalid port " + value);
                return new Port(port);
            }
            case P2P:
                return PeerId.decode(value);
            case DNS:
            case DNS4:
            case DNS6:
            case DNSADDR:
                return new Hostname(value);
            default:
                // p2p-circuit, quic and quic-v1 have size 0 and land in this branch.
                throw new Exception(text + " takes no value");
        }
    }

    public int size() {
        return size;
    }

    @Override
    public byte[] getBytes() {
        // A protocol's binary form is its varint code: udp, which is 273, gives 0x91 0x02.
        return varint(code);
    }

    @Override
    public String toString() {
        return text;
    }
}
