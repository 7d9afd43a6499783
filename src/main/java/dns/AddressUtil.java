/*
 * Helpers for DNS code: hex-dumping bytes and parsing text into an address of one specific IP
 * family, reporting an unresolvable or wrong-family address as IllegalArgumentException.
 */
package dns;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class AddressUtil {


    /**
     * Each byte becomes two uppercase hex digits and a space, so {0x0A, (byte) 0xFF} gives "0A FF
     * " with a trailing space.
     */
    public static StringBuilder toHex(final byte[] data) {
        final StringBuilder b = new StringBuilder(data.length * 2);
        for (final byte x : data)
            b.append(String.format("%02X ", x));
        return b;
    }

    /**
     * getByName resolves hostnames through DNS as well as parsing literals. "::1" parses but is
     * IPv6, so it reaches the bare throw; a name that cannot be resolved is wrapped instead.
     */
    public static Inet4Address parseInet4(final CharSequence address) {
        try {
            final InetAddress a = InetAddress.getByName(address.toString());
            if (a instanceof Inet4Address) return (Inet4Address) a;
            throw new IllegalArgumentException();
        } catch (final UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Inet6Address parseInet6(final CharSequence address) {
        try {
            final InetAddress a = InetAddress.getByName(address.toString());
            if (a instanceof Inet6Address) return (Inet6Address) a;
            throw new IllegalArgumentException();
        } catch (final UnknownHostException e) {

            throw new IllegalArgumentException(e);
        }
    }

}
