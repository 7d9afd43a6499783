/*
 * connect blocks the caller. Interruption, refusal and timeout each arrive as their own checked
 * exception, and getPeerId names the local node.
 */
package core;

import java.net.ConnectException;
import java.util.concurrent.TimeoutException;

import elnedor.Multiaddr;
import elnedor.PeerId;

/**
 * The local node as a dialler: its own peer id and connections to other peers.
 */
public interface Network {

    ConnectResult connect(Multiaddr addr, DialOptions options) throws InterruptedException, ConnectException, TimeoutException;

    PeerId getPeerId();
}
