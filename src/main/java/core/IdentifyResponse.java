/*
 * Wraps a received Identify message together with the local peer id, so its fields can be queried
 * from this node's side.
 */
package core;

import java.net.UnknownHostException;

import elnedor.Multiaddr;
import elnedor.PeerId;
import proto.Identify;

/**
 * A peer's answer to identify (/ipfs/id/1.0.0), read by the node whose peer id is self.
 */
public class IdentifyResponse {
    private final PeerId self;
    private final Identify identify;

    public IdentifyResponse(PeerId self, Identify identify) {
        this.self = self;
        this.identify = identify;
    }

    public boolean hasProtocol(String protocolId) {
        // An exact, case-sensitive match against the advertised protocol ids.
        return identify.getProtocolsList().contains(protocolId);
    }

    /**
     * The address the peer sees this node's connection come from, with this node's peer id.
     */
    public Multiaddr getObservedAddress() throws UnknownHostException {
        // Reads through a read-only view, leaving the message's bytes untouched.
        return Multiaddr.fromBuffer(self, identify.getObservedAddr().asReadOnlyByteBuffer());
    }
}
