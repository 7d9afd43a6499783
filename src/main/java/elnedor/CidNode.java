/*
 * Pairs a ProtoNode with its Cid. fromNode derives the Cid from a SHA-256 of the node's serialized
 * bytes under DagProtobuf, so identical bytes give equal Cids.
 */
package elnedor;

import x4.ProtoNode;

import java.security.NoSuchAlgorithmException;

public class CidNode {

    private final Cid cid;
    private final ProtoNode node;

    public CidNode(Cid key, ProtoNode val) {
        cid = key;
        node = val;
    }

    public static CidNode of(Cid key, ProtoNode val) {
        return new CidNode(key, val);
    }

    public static CidNode fromNode(ProtoNode node) throws NoSuchAlgorithmException {
        Cid key = Cid.createFromData(Multicodec.DagProtobuf, node.toByteArray());

        return CidNode.of(key, node);
    }

    public static ProtoNode parseNode(byte[] data) {
        try {
            return ProtoNode.parseFrom(data);
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    public static byte[] toBytes(ProtoNode v) {
        return v.toByteArray();
    }

    public Cid getCid() {
        return cid;
    }

    public ProtoNode getNode() {
        return node;
    }
}
