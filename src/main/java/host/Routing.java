/*
 * The four lookups share one shape: a Cancellable to stop early, a callback for each streamed
 * result, and the key, peer id or content id to look up.
 */
package host;

import java.util.function.Consumer;

import elnedor.Cid;
import elnedor.Multiaddr;
import elnedor.PeerId;

/**
 * The DHT lookups a node offers; results stream to the callbacks until the lookup ends or the
 * Cancellable stops it.
 */
public interface Routing {

    void findPeer(Cancellable cancellable, Consumer<Multiaddr> callback, PeerId peerId);

    void searchValue(Cancellable cancellable, Consumer<DhtRecord> callback, byte[] key);

    /**
     * Unlike searchValue, putValue's callback receives Multiaddr values rather than records.
     */
    void putValue(Cancellable cancellable, Consumer<Multiaddr> callback, byte[] key, byte[] value);

    void findProviders(Cancellable cancellable, Consumer<Multiaddr> callback, Cid cid);
}
