/*
 * Static helpers only; the private constructor prevents instances.
 */
package elnedor;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Address helpers: the non-public IPv6 ranges and the addresses of the local interfaces.
 */
public final class NetUtil {

    private NetUtil() {
    }

    /**
     * True outside global unicast 2000::/3 (loopback, link-local, unique-local, multicast, ...)
     * and for the documentation range 2001:db8::/32.
     */
    public static boolean isReserved(Inet6Address address) {
        byte[] b = address.getAddress();
        // Checks that the top three bits are 001. 2a00:: has first byte 0x2a, which masked with
        // 0xe0 is 0x20, so it is global. fe80:: gives 0xe0 and is reserved.
        boolean globalUnicast = (b[0] & 0xe0) == 0x20;
        // Each byte is compared to a value below 0x80 or masked with 0xff, so Java's signed bytes
        // do not break the match.
        boolean documentation = b[0] == 0x20 && b[1] == 0x01 && b[2] == 0x0d && (b[3] & 0xff) == 0xb8;
        return !globalUnicast || documentation;
    }

    /**
     * Every address of every interface that is up, with the given port.
     */
    public static List<InetSocketAddress> localAddresses(int port) throws SocketException {
        List<InetSocketAddress> result = new ArrayList<>();
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            // Interfaces that are down are skipped. For an interface that is up, every address is
            // kept: loopback, link-local, IPv4 and IPv6 alike.
            if (networkInterface.isUp()) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    result.add(new InetSocketAddress(address, port));
                }
            }
        }
        return result;
    }
}
