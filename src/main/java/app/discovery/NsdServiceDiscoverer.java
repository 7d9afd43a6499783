/*
 * Tracks peers on the local network through Android network service discovery and mirrors them
 * into the shared peer store. Each found service is resolved asynchronously; once resolved, any
 * service named with this device's own peer id is ignored, and the rest have their name decoded as
 * a peer id and their host and port stored as a local address. A lost service removes the peer
 * decoded from its name. Errors in these handlers are logged, not thrown.
 */
package app.discovery;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import quic.core.NetworkType;

import identity.IdentityManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.util.Objects;

import common.InitializationException;
import elnedor.Multiaddr;
import elnedor.PeerId;
import peers.PeerStore;
import logging.LogUtils;

public class NsdServiceDiscoverer implements NsdManager.DiscoveryListener {

    private final static String TAG = "NsdServiceDiscoverer";
    private final PeerStore store;
    private final IdentityManager identity;
    private final NsdManager nsdManager;


    public NsdServiceDiscoverer(Context context, NsdManager nsdManager)
            throws IOException, GeneralSecurityException, InitializationException {
        store = PeerStore.getInstance(context);
        identity = IdentityManager.getInstance(context);
        this.nsdManager = nsdManager;

    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        LogUtils.debug(TAG, "onStartDiscoveryFailed");
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        LogUtils.debug(TAG, "onStopDiscoveryFailed");
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
        LogUtils.debug(TAG, "onDiscoveryStarted");
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
        LogUtils.debug(TAG, "onDiscoveryStopped");
    }

    @Override
    public void onServiceFound(NsdServiceInfo service) {

        // Resolution is asynchronous, so the found service is acted on only when one of these
        // callbacks fires.
        nsdManager.resolveService(service, new NsdManager.ResolveListener() {


            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                LogUtils.info(TAG, "onResolveFailed " + serviceInfo.toString());
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                // Catching Throwable keeps a failure here, such as a failed peer-id lookup, from
                // escaping the discovery callback.
                try {
                    LogUtils.info(TAG, "onResolveResolved " + serviceInfo.toString());

                    // Skip the service advertised by this device itself
                    if (!Objects.equals(identity.getPeerId().toString(), serviceInfo.getServiceName())) {
                        handleResolvedService(serviceInfo);
                    }

                } catch (Throwable e) {
                    LogUtils.error(TAG, e);
                }
            }
        });
    }

    /**
     * The service name must decode as a peer id; if decoding or address building fails, the error
     * is logged and nothing is stored.
     */
    public void handleResolvedService(NsdServiceInfo serviceInfo) {
        try {
            PeerId peerId = PeerId.decode(serviceInfo.getServiceName());
            InetAddress inetAddress = serviceInfo.getHost();

            // The address is tagged as a local-network address and bound to the peer decoded from
            // the service name.
            Multiaddr multiaddr = Multiaddr.fromSocketAddress(
                    NetworkType.LOCAL, peerId, new InetSocketAddress(inetAddress, serviceInfo.getPort()));

            store.addAddress(multiaddr);
        } catch (Throwable e) {
            LogUtils.error(TAG, e);
        }
    }

    @Override
    public void onServiceLost(NsdServiceInfo service) {
        LogUtils.info(TAG, "onServiceLost " + service.toString());
        try {
            // Only the service name is used here, so the whole peer is removed from the store, not
            // one address.
            PeerId peerId = PeerId.decode(service.getServiceName());
            store.removePeer(peerId);
        } catch (Throwable e) {
            LogUtils.error(TAG, e);
        }
    }
}
