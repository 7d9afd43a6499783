/*
 * A process-wide singleton that works out once, at creation, which IP families the device's
 * interfaces carry and shares the result as an AtomicReference. The same reference, returned by
 * getIpVersion and ipVersion, drives the address book methods. addresses filters a peer's raw
 * addresses by it, and bestAddress picks one of those.
 */
package app.network;

import android.content.Context;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.google.protobuf.ByteString;

import elnedor.IpVersion;
import elnedor.Multiaddr;
import elnedor.MultiaddrSet;
import elnedor.PeerId;

/**
 * The device's network state (singleton): the IP version its interfaces offer. It is also the
 * router's address book, which keeps of a peer's addresses those this device can dial.
 */
public class NetworkState {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile NetworkState INSTANCE = null;

    /**
     * The mutable reference itself is handed out, so whoever holds it can change the version that
     * later calls filter by.
     */
    private final AtomicReference<IpVersion> ipVersion =
            new AtomicReference<>(evaluateIpVersion());

    private NetworkState() {
    }

    public static NetworkState getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            synchronized (NetworkState.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetworkState();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The IP version of the addresses on the device's interfaces, loopback and link-local ones left
     * out: both families give IPv4v6, only IPv6 gives IPv6, anything else (also an unreadable
     * interface list) IPv4.
     */
    private static IpVersion evaluateIpVersion() {
        boolean ipv4 = false;
        boolean ipv6 = false;
        try {
            for (NetworkInterface networkInterface :
                    Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down are skipped; a SocketException from isUp ends in IPv4,
                // like one from the interface list.
                if (!networkInterface.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    // Four address bytes mean IPv4; anything else (16) means IPv6.
                    if (address.getAddress().length == 4) {
                        ipv4 = true;
                    } else {
                        ipv6 = true;
                    }
                }
            }
        } catch (SocketException e) {
            return IpVersion.IPv4;
        }
        // E.g. an IPv4 address plus only a link-local IPv6 address gives IPv4, because the
        // link-local one was skipped.
        if (ipv6) {
            return ipv4 ? IpVersion.IPv4v6 : IpVersion.IPv6;
        }
        return IpVersion.IPv4;
    }

    @NonNull
    public AtomicReference<IpVersion> getIpVersion() {
        return ipVersion;
    }

    // The address book (HostContext.addressBook()).

    public AtomicReference<IpVersion> ipVersion() {
        return ipVersion;
    }

    /**
     * The peer's addresses that are QUIC, public and of the current IP version.
     */
    public MultiaddrSet addresses(PeerId peerId, List<ByteString> addresses) {
        return Multiaddr.filterDialable(peerId, addresses, ipVersion.get());
    }

    /**
     * One of the dialable addresses, a quic-v1 one when there is one; null when there is none.
     */
    public Multiaddr bestAddress(PeerId peerId, List<ByteString> addresses) {
        Multiaddr best = null;
        // The first dialable address is the fallback, and each later proxied one replaces it: [A,
        // P1, B, P2] with P1 and P2 proxied gives P2, and a list with no proxied address gives A.
        for (Multiaddr address : addresses(peerId, addresses)) {
            if (best == null || address.isProxied()) {
                best = address;
            }
        }
        return best;
    }
}
