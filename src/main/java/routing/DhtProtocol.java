/*
 * Builds kad-dht request messages and sends each one over its own stream. exchange writes the
 * multistream tokens and the encoded request in one write, half-closes the output, and completes a
 * response future from the stream's callbacks. request puts a 15-second timeout on that future and
 * closes the connection on any failure. send ignores the response future and only reports the
 * write.
 */
package routing;

import com.google.protobuf.ByteString;

import java.io.ByteArrayOutputStream;
import java.net.ConnectException;
import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import core.ConnectResult;
import core.ServerContext;
import core.Stream;
import elnedor.Multiaddr;
import elnedor.Multihash;
import host.Host;
import multistream.MultistreamCodec;
import proto.DhtMessage;
import quic.core.ConnectionContext;

/**
 * The kad-dht messages ({@value #PROTOCOL}) and their exchange: each request goes on a new stream
 * of the connection, behind the multistream-select tokens and its uvarint length; a request waits
 * for one response message. The connection serves that one stream and is closed when it ends,
 * fails, or (a request) goes unanswered for 15 seconds.
 */
final class DhtProtocol {
    static final String PROTOCOL = "/ipfs/kad/1.0.0";
    private static final String MULTISTREAM = "/multistream/1.0.0";

    private DhtProtocol() {
    }

    static DhtMessage findNode(byte[] key) {
        return message(DhtMessage.MessageType.FIND_NODE, key).build();
    }

    static DhtMessage getValue(byte[] key) {
        return message(DhtMessage.MessageType.GET_VALUE, key).build();
    }

    static DhtMessage putValue(byte[] key, byte[] value) {
        // The record repeats the message key beside the value.
        return message(DhtMessage.MessageType.PUT_VALUE, key).setRecord(DhtMessage.Record.newBuilder()
                .setKey(ByteString.copyFrom(key)).setValue(ByteString.copyFrom(value))).build();
    }

    static DhtMessage getProviders(Multihash multihash) {
        return message(DhtMessage.MessageType.GET_PROVIDERS, multihash.toBytes()).build();
    }

    /**
     * Names the host, with its peer id and listen addresses, as a provider of the multihash.
     */
    static DhtMessage addProvider(Host host, Multihash multihash) throws Exception {
        // The provider entry carries the host's peer id bytes and one binary multiaddr per listen
        // address.
        DhtMessage.Peer.Builder provider = DhtMessage.Peer.newBuilder()
                .setId(ByteString.copyFrom(host.getPeerId().toBytes()));
        for (Multiaddr address : host.listenAddresses()) {
            provider.addAddrs(ByteString.copyFrom(address.getBytes()));
        }
        return message(DhtMessage.MessageType.ADD_PROVIDER, multihash.toBytes())
                .addProviderPeers(provider).build();
    }

    private static DhtMessage.Builder message(DhtMessage.MessageType type, byte[] key) {
        return DhtMessage.newBuilder().setType(type).setKey(ByteString.copyFrom(key));
    }

    /**
     * Sends the request; the future gives the peer's response.
     */
    static Future<DhtMessage> request(ConnectResult cr, DhtMessage req) {
        CompletableFuture<DhtMessage> response = new CompletableFuture<>();
        // A failure to open, write or half-close the stream fails the response too; success needs
        // nothing here, as the response comes from onData.
        exchange(cr, req, response).whenComplete((stream, failure) -> {
            if (failure != null) {
                response.completeExceptionally(failure);
            }
        });
        // A request that fails or goes unanswered for 15 s closes its connection at once, not at
        // the connection's idle timeout.
        response.orTimeout(15, TimeUnit.SECONDS).whenComplete((message, failure) -> {
            if (failure != null) {
                // Also runs for failures from onError or onTerminated, which have already closed
                // the connection.
                cr.close();
            }
        });
        return response;
    }

    /**
     * Sends the request, which has no response; the future completes once it is written.
     */
    static Future<?> send(ConnectResult cr, DhtMessage req) {
        // The response future is never read, so anything the peer sends back is dropped.
        return exchange(cr, req, new CompletableFuture<>());
    }

    private static CompletableFuture<Stream> exchange(ConnectResult cr, DhtMessage req,
                                                      CompletableFuture<DhtMessage> response) {
        // Tokens and request are put together first, so they go out in a single write.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(MultistreamCodec.encodeProtocols(MULTISTREAM, PROTOCOL));
        out.writeBytes(MultistreamCodec.encode(req));
        // The stream is opened first, then written, then its output closed, which tells the peer
        // the request is complete while the response can still arrive.
        return cr.createStream(new ServerContext() {
            @Override
            public void onData(Stream stream, ByteBuffer data) throws Exception {
                // Only the first message counts; later data finds the future already complete and
                // is ignored.
                response.complete(DhtMessage.parseFrom(data));
            }

            @Override
            public void onTerminated(ConnectionContext conn) {
                // Once a response has arrived this completion has no effect, so a normal end only
                // closes the connection.
                response.completeExceptionally(new ConnectException("stream ended without response"));
                conn.close();
            }

            @Override
            public void onProtocol(Stream stream, String token) throws Exception {
                // A peer that accepts echoes both tokens it was sent; any other reply, such as a
                // refusal, throws.
                if (!token.equals(MULTISTREAM) && !token.equals(PROTOCOL)) {
                    throw new ConnectException("protocol refused: " + token);
                }
            }

            @Override
            public void onError(Stream stream, Throwable throwable) {
                response.completeExceptionally(throwable);
                cr.close();
            }
        }).thenCompose(stream -> stream.write(out.toByteArray())).thenCompose(Stream::closeOutput)
                .whenComplete((stream, failure) -> {
                    if (failure != null) {
                        // A failed write or half-close closes the connection even for send, which
                        // has no response to fail.
                        cr.close();
                    }
                });
    }
}
