/*
 * Exposes the local peer id and the listen addresses; listing the addresses may fail with
 * SocketException.
 */
package host;

import java.net.SocketException;
import java.util.List;

import elnedor.Multiaddr;
import elnedor.PeerId;

/**
 * The local node as other peers are told of it: its peer id and the addresses it listens on.
 */
public interface Host {

    PeerId getPeerId();

    List<Multiaddr> listenAddresses() throws SocketException;
}
