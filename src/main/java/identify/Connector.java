/*
 * Runs one identify exchange on a new stream. Once the stream opens, both multistream tokens are
 * written together, and StreamHandler passes each echoed token to onProtocol. After the identify
 * token is accepted, the first length-prefixed message goes to onData, which parses it and
 * completes the future. The future is the only shared state: whichever of onData, onError and
 * onTerminated completes it first decides the result, and later completions have no effect.
 */
package identify;

import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

import core.ConnectResult;
import core.IdentifyResponse;
import core.ServerContext;
import core.Stream;
import elnedor.PeerId;
import multistream.MultistreamCodec;
import proto.Identify;
import quic.core.ConnectionContext;

/**
 * The initiator's side of identify (/ipfs/id/1.0.0): opens a stream, selects the protocol, sends
 * nothing and reads the peer's Identify message.
 */
public final class Connector {
    private static final String MULTISTREAM = "/multistream/1.0.0";
    private static final String IDENTIFY = "/ipfs/id/1.0.0";

    private Connector() {
    }

    /**
     * Completes with the peer's answer, or exceptionally when the stream fails or ends without one.
     */
    public static CompletableFuture<IdentifyResponse> identify(PeerId self, ConnectResult conn) {
        CompletableFuture<IdentifyResponse> result = new CompletableFuture<>();
        conn.createStream(new ServerContext() {
            @Override
            public void onData(Stream stream, ByteBuffer data) throws Exception {
                // StreamHandler wraps exactly one message array, so array() is the whole Identify
                // message without its length prefix.
                result.complete(new IdentifyResponse(self, Identify.parseFrom(data.array())));
            }

            @Override
            public void onTerminated(ConnectionContext connection) {
                // StreamHandler calls this on every path once the stream is over, also after
                // onData; by then the future is already complete and this has no effect.
                result.completeExceptionally(new Exception("identify stream ended without a message"));
            }

            @Override
            public void onProtocol(Stream stream, String token) throws Exception {
                if (!token.equals(MULTISTREAM) && !token.equals(IDENTIFY)) {
                    throw new Exception("Token " + token + " not supported");
                }
                if (token.equals(IDENTIFY)) {
                    // Only our output half is closed, to send nothing, so the peer's message is
                    // still read on the input side.
                    stream.closeOutput();
                }
            }

            @Override
            public void onError(Stream stream, Throwable throwable) {
                result.completeExceptionally(throwable);
            }
        }).whenComplete((stream, throwable) -> {
            if (throwable != null) {
                result.completeExceptionally(throwable);
            } else {
                // Both tokens go out in one write, and the responder's echoes come back one by one
                // to onProtocol.
                stream.write(MultistreamCodec.encodeProtocols(MULTISTREAM, IDENTIFY));
            }
        });
        return result;
    }
}
