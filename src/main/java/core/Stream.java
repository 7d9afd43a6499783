package core;

import java.util.concurrent.CompletableFuture;

/**
 * One libp2p stream of a connection, as its ServerContext sees it.
 */
public interface Stream {

    /**
     * Sends the bytes as they are; the future completes once they are handed to the connection.
     */
    CompletableFuture<Stream> write(byte[] data);

    /**
     * Ends our side of the stream (QUIC FIN); the peer's side stays readable.
     */
    CompletableFuture<Stream> closeOutput();
}
