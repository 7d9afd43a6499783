package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.List;
import java.util.stream.Collectors;

import elnedor.PeerId;
import identity.IdentityManager;
import p2p.transport.Identity;
import peers.PeerStore;
import threads.server.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class NsdServiceDiscovererTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NsdManager nsd = (NsdManager) context.getSystemService(Context.NSD_SERVICE);

    private static NsdServiceInfo service(String name) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType(MainActivity.SERVICE_TYPE);
        return info;
    }

    /**
     * Finds the service, then resolves it to 127.0.0.1:4001 through the listener the discoverer
     * gave NsdManager.
     */
    private void resolve(NsdServiceDiscoverer discoverer, String name) throws Exception {
        NsdServiceInfo found = service(name);
        discoverer.onServiceFound(found);
        NsdServiceInfo resolved = service(name);
        resolved.setHost(InetAddress.getByName("127.0.0.1"));
        resolved.setPort(4001);
        // The discoverer's own listener is taken from the shadow for the found info and fed the
        // resolved copy, in place of a real system resolution.
        shadowOf(nsd).getResolveListeners(found).get(0).onServiceResolved(resolved);
    }

    private List<String> stored() {
        // Returns addresses only, for up to 100 peers; the store is shared, so the test compares
        // against a snapshot instead of expecting it empty.
        return PeerStore.getInstance(context).loadPeers(100).stream()
                .map(peer -> peer.address().toString()).collect(Collectors.toList());
    }

    @Test
    public void discovery() throws Exception {
        NsdServiceDiscoverer discoverer = new NsdServiceDiscoverer(context, nsd);
        PeerId other = new Identity(new Ed25519PrivateKeyParameters(new SecureRandom())).getPeerId();
        List<String> before = stored();
        resolve(discoverer, other.toString());
        List<String> added = stored();
        // Subtracting the earlier snapshot leaves exactly the one new entry: UDP port 4001 with
        // quic-v1 and the peer id appended.
        added.removeAll(before);
        assertEquals(List.of("/ip4/127.0.0.1/udp/4001/quic-v1/p2p/" + other), added);

        // this node's own service and a name that is no peer id store nothing; the latter is logged
        resolve(discoverer, IdentityManager.getInstance(context).getPeerId().toString());
        resolve(discoverer, "printer");
        assertEquals(before.size() + 1, stored().size());
        // Only the unparsable name counts here: one ERROR entry, and none for the node's own id.
        assertEquals(1, ShadowLog.getLogsForTag("NsdServiceDiscoverer").stream().filter(log -> log.type == Log.ERROR).count());

        discoverer.onServiceLost(service(other.toString()));
        assertEquals(before, stored());
    }
}
