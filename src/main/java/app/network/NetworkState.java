package app.network;

import android.content.Context;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import elnedor.IpVersion;

/**
 * The device's network state (singleton): the IP version its interfaces offer.
 */
public class NetworkState {

    private static volatile NetworkState INSTANCE = null;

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
                if (!networkInterface.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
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
        if (ipv6) {
            return ipv4 ? IpVersion.IPv4v6 : IpVersion.IPv6;
        }
        return IpVersion.IPv4;
    }

    @NonNull
    public AtomicReference<IpVersion> getIpVersion() {
        return ipVersion;
    }
}
