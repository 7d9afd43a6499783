/*
 * The callback set that one stream reports to. onProtocol and onData may throw, while onError and
 * onTerminated cannot declare checked exceptions. Only onTerminated receives the connection rather
 * than the stream.
 */
package core;

import java.nio.ByteBuffer;

import quic.core.ConnectionContext;

/**
 * The callbacks of a stream: the multistream-select tokens, then the length-prefixed messages.
 */
public interface ServerContext {

    /**
     * One message, its uvarint length prefix removed, in a heap buffer that wraps exactly its bytes.
     */
    void onData(Stream stream, ByteBuffer data) throws Exception;

    /**
     * The stream is over (ended, reset or failed) on the given connection.
     */
    void onTerminated(ConnectionContext conn);

    /**
     * One multistream-select token received, its newline stripped. Throwing rejects it.
     */
    void onProtocol(Stream stream, String token) throws Exception;

    void onError(Stream stream, Throwable throwable);
}
