package core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import elnedor.PeerId;

/**
 * A Kademlia key: the SHA-256 of a DHT key's bytes (kad-dht spec); peers are as far apart as the
 * XOR of their keys.
 */
public final class DhtKey {

    private final byte[] hash;

    private DhtKey(byte[] hash) {
        this.hash = hash;
    }

    public static DhtKey fromBytes(byte[] key) {
        try {
            return new DhtKey(MessageDigest.getInstance("SHA-256").digest(key));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key of a peer: that of its binary peer id.
     */
    public static DhtKey fromPeerId(PeerId peerId) {
        return fromBytes(peerId.toBytes());
    }

    /**
     * The XOR of both keys, to be compared as an unsigned number.
     */
    public byte[] distance(DhtKey other) {
        byte[] result = new byte[hash.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (hash[i] ^ other.hash[i]);
        }
        return result;
    }
}
