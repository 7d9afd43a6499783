/*
 * Turns each QUIC stream into callbacks on a ServerContext. start wraps the kwik stream in a
 * StreamChannel that the context writes through, and hands the reading to a pooled thread, so
 * accept and open return at once. When one handler serves many accepted streams, its context may
 * receive callbacks from several reader threads at once. Every stream ends in onTerminated, after
 * onError if the read loop failed.
 */
package p2p.streams;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import core.ServerContext;
import core.Stream;
import multistream.MultistreamCodec;
import quic.core.ConnectionContext;
import quic.core.ConnectionListener;
import tech.kwik.core.QuicStream;

/**
 * Reads the streams of a connection and calls the ServerContext: multistream-select first (each
 * uvarint-length-prefixed token goes to onProtocol, its newline stripped), then, once a protocol
 * token other than "/multistream/1.0.0" and "na" has been accepted, each uvarint-length-prefixed
 * message goes to onData. The ServerContext writes what the stream sends, the echoed tokens too.
 * On a stream the peer opened (accept) a rejected protocol token is answered with "na" and the
 * negotiation goes on; any other exception of a callback, or a failed read, goes to onError and
 * resets the stream. When a stream the peer opened ends normally, its output is closed too, so that
 * the stream is released. When the stream is over, onTerminated is called with its connection.
 */
public class StreamHandler implements Consumer<ConnectionListener> {
    private static final String MULTISTREAM = "/multistream/1.0.0";
    private static final String NOT_AVAILABLE = "na";
    // One reading thread per open stream; daemon threads, so that they never hold the process.
    private static final ExecutorService readers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "stream");
        thread.setDaemon(true);
        return thread;
    });
    private final ServerContext serverContext;

    public StreamHandler(ServerContext serverContext) {
        this.serverContext = serverContext;
    }

    /**
     * A stream the peer opened.
     */
    @Override
    public void accept(ConnectionListener incoming) {
        start(incoming, true);
    }

    /**
     * A stream we opened; the caller writes the protocol tokens.
     */
    public Stream open(ConnectionListener outgoing) {
        return start(outgoing, false);
    }

    /**
     * The channel exists before reading starts, so the context can write on it from its first
     * callback, and the caller of open can write tokens while reading runs.
     */
    private Stream start(ConnectionListener listener, boolean incoming) {
        QuicStream quicStream = listener.getStream();
        StreamChannel stream = new StreamChannel(quicStream);
        readers.execute(() -> read(stream, quicStream, listener.getContext(), incoming));
        return stream;
    }

    private void read(StreamChannel stream, QuicStream quicStream, ConnectionContext context, boolean incoming) {
        try {
            InputStream in = quicStream.getInputStream();
            boolean negotiating = true;
            byte[] message;
            // Tokens and messages use the same uvarint framing, so one reader serves both phases.
            while ((message = readMessage(in)) != null) {
                if (!negotiating) {
                    serverContext.onData(stream, ByteBuffer.wrap(message));
                    continue;
                }
                // An empty frame, or one without the trailing newline, cannot be a token and fails
                // the stream.
                if (message.length == 0 || message[message.length - 1] != '\n') {
                    throw new IOException("invalid multistream token");
                }
                String token = new String(message, 0, message.length - 1, StandardCharsets.UTF_8);
                try {
                    serverContext.onProtocol(stream, token);
                    // Negotiation ends at the first accepted token that is neither the multistream
                    // header nor na. Example: /multistream/1.0.0 leaves negotiating true, then
                    // /ipfs/id/1.0.0 sets it to false, and every later frame goes to onData.
                    negotiating = token.equals(MULTISTREAM) || token.equals(NOT_AVAILABLE);
                } catch (Exception rejected) {
                    // On outbound streams, and for a rejected multistream header, the stream ends
                    // through onError. Only a rejected protocol on an inbound stream gets an na
                    // answer, and the peer may then propose another protocol.
                    if (!incoming || token.equals(MULTISTREAM)) {
                        throw rejected;
                    }
                    stream.write(MultistreamCodec.encodeProtocols(NOT_AVAILABLE));
                }
            }
            // On outbound streams the output stays open for the caller to close.
            if (incoming) {
                stream.closeOutput();
            }
        } catch (Throwable throwable) {
            serverContext.onError(stream, throwable);
            // Both directions are torn down with error code 0, so the peer sees the failure on
            // reading and on writing.
            quicStream.abortReading(0);
            quicStream.resetStream(0);
        } finally {
            // Runs on every path, so callbacks must allow onTerminated to follow onData or
            // onError.
            serverContext.onTerminated(context);
        }
    }

    /**
     * One uvarint-length-prefixed message, or null at the end of the stream.
     */
    private static byte[] readMessage(InputStream in) throws IOException {
        int first = in.read();
        if (first < 0) {
            return null;
        }
        // The first byte has already been consumed to detect a clean end, so it is passed in as
        // the varint's first byte.
        int length = CodedInputStream.readRawVarint32(first, in);
        byte[] message = in.readNBytes(length);
        // readNBytes returns fewer bytes only at the end of the stream; ending in the middle of a
        // message is an error, not a clean end.
        if (message.length < length) {
            throw new IOException("stream ended within a message");
        }
        return message;
    }

    /**
     * The core.Stream over a kwik stream; writes are sent at once, in call order.
     */
    private static final class StreamChannel implements Stream {
        private final OutputStream out;

        StreamChannel(QuicStream quicStream) {
            this.out = quicStream.getOutputStream();
        }

        /**
         * Synchronized so that writes from the reader thread, such as na answers and echoes, never
         * interleave with writes from other threads; closeOutput shares the lock, so a close never
         * cuts a write short.
         */
        @Override
        public synchronized CompletableFuture<Stream> write(byte[] data) {
            try {
                out.write(data);
                out.flush();
                return CompletableFuture.completedFuture(this);
            } catch (IOException e) {
                return CompletableFuture.failedFuture(e);
            }
        }

        @Override
        public synchronized CompletableFuture<Stream> closeOutput() {
            try {
                out.close();
                return CompletableFuture.completedFuture(this);
            } catch (IOException e) {
                return CompletableFuture.failedFuture(e);
            }
        }
    }
}
