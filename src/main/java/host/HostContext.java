/*
 * Gives the router its starting peers, the peer store and the network state used as its address
 * book. Dialling blocks and may be interrupted, refused or time out.
 */
package host;

import java.net.ConnectException;
import java.util.List;
import java.util.concurrent.TimeoutException;

import app.network.NetworkState;
import core.ConnectResult;
import core.DialOptions;
import core.PeerInfo;
import elnedor.Multiaddr;
import peers.PeerStore;

/**
 * What the router needs of its node: the peers to start from, the peer store, the address book,
 * and dialling.
 */
public interface HostContext {

    List<PeerInfo> bootstrapPeers();

    PeerStore peerStore();

    NetworkState addressBook();

    ConnectResult dial(Multiaddr address, DialOptions options)
            throws InterruptedException, ConnectException, TimeoutException;
}
