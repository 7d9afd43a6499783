package stubs;

import java.nio.ByteBuffer;

import com.google.protobuf.ByteString;

import core.DialOptions;
import core.Stream;
import elnedor.Multiaddr;
import elnedor.PeerId;
import multistream.MultistreamCodec;
import proto.AutonatMessage;
import proto.Identify;
import quic.connect.ConnectionBuilder;
import quic.core.ClientSession;
import quic.core.NetworkType;

/**
 * Stand-in (stubs/): identify (/ipfs/id/1.0.0) and autonat (/libp2p/autonat/1.0.0) as a
 * {@link RemotePeers.Peer} serves them. Identify answers the peer's protocols, its address and the
 * caller's address as observed. Autonat really dials the requested addresses back with the
 * project's ConnectionBuilder (the certificate must be the requester's) and answers OK with the
 * first address that answered, or E_DIAL_ERROR with a status text.
 */
final class NatServices {
    private static final String IDENTIFY = "/ipfs/id/1.0.0";
    private static final String AUTONAT = "/libp2p/autonat/1.0.0";

    private NatServices() {
    }

    static void serve(RemotePeers.Peer peer) {
        peer.handle(IDENTIFY, new RemotePeers.Handler() {
            @Override
            public void onSelected(Stream stream) {
                Multiaddr observed = Multiaddr.fromSocketAddress(NetworkType.PROXIED, null, peer.getCaller(stream));
                // No public key is sent, while libp2p identify normally carries the peer's public
                // key.
                Identify identify = Identify.newBuilder().setProtocolVersion("ipfs/0.1.0")
                        .setAgentVersion("stubs").addAllProtocols(peer.getProtocols())
                        .addListenAddrs(ByteString.copyFrom(peer.getAddress().getBytes()))
                        .setObservedAddr(ByteString.copyFrom(observed.getBytes())).build();
                stream.write(MultistreamCodec.encode(identify)).thenCompose(Stream::closeOutput);
            }

            @Override
            public void onData(Stream stream, ByteBuffer data) {
            }
        });
        peer.handle(AUTONAT, (stream, data) -> {
            AutonatMessage.Dial dial = AutonatMessage.parseFrom(data.array()).getDial();
            stream.write(MultistreamCodec.encode(AutonatMessage.newBuilder()
                    .setType(AutonatMessage.MessageType.DIAL_RESPONSE)
                    .setDialResponse(dialBack(peer, dial.getPeer())).build())).thenCompose(Stream::closeOutput);
        });
    }

    private static AutonatMessage.DialResponse dialBack(RemotePeers.Peer peer, AutonatMessage.PeerInfo info) {
        PeerId requester = PeerId.fromBytes(info.getId().toByteArray());
        String failure = "no address to dial";
        // Every listed address is dialed in turn, with no check that the id is the caller's or
        // that an address matches the caller's observed IP; go-libp2p's autonat service enforces
        // both.
        for (ByteString bytes : info.getAddrsList()) {
            try {
                Multiaddr addr = Multiaddr.fromBuffer(requester, bytes.asReadOnlyByteBuffer());
                ClientSession session = ConnectionBuilder.buildSession(peer, addr, DialOptions.defaults(),
                        peer.getIdentity(), null);
                try {
                    session.connect(5);
                } finally {
                    session.close();
                }
                return AutonatMessage.DialResponse.newBuilder().setStatus(AutonatMessage.ResponseStatus.OK)
                        .setAddr(bytes).build();
            } catch (Throwable throwable) {
                failure = "dial back failed: " + throwable;
            }
        }
        return AutonatMessage.DialResponse.newBuilder().setStatus(AutonatMessage.ResponseStatus.E_DIAL_ERROR)
                .setStatusText(failure).build();
    }
}
