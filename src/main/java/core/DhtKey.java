/*
 * Derives Kademlia keys from raw bytes or peer ids through Digest's hashing and measures the
 * distance between two keys. A missing hash algorithm surfaces as IllegalStateException, so
 * callers need not handle the checked exception.
 */
package core;

import java.security.NoSuchAlgorithmException;

import elnedor.Digest;
import elnedor.PeerId;

/**
 * A Kademlia key: the SHA-256 of a DHT key's bytes (kad-dht spec); peers are as far apart as the
 * XOR of their keys.
 */
public final class DhtKey {

    private final Digest hash;

    private DhtKey(Digest hash) {
        this.hash = hash;
    }

    public static DhtKey fromBytes(byte[] key) {
        try {
            return new DhtKey(Digest.hashOf(key));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key of a peer: that of its binary peer id.
     */
    public static DhtKey fromPeerId(PeerId peerId) {
        try {
            return new DhtKey(Digest.hashOfPeerId(peerId));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The XOR of both keys, which Digest orders as an unsigned number.
     */
    public Digest distance(DhtKey other) {
        // Works byte by byte over this key's length. Equal keys give all zeros; for example, bytes
        // 0x0f and 0xf0 give 0xff, the largest distance one byte can hold.
        byte[] result = new byte[hash.bytes.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (hash.bytes[i] ^ other.hash.bytes[i]);
        }
        return Digest.wrap(result);
    }
}
