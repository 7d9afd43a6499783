/*
 * Wraps a Multihash built from bytes, base58 text or a public key, and gives it back in the same
 * forms. Equality and hashing are those of the multihash.
 */
package elnedor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A libp2p peer id: the multihash of the peer's public key; its text is base58btc.
 */
public final class PeerId implements Component {

    private final Multihash multihash;

    private PeerId(Multihash multihash) {
        this.multihash = multihash;
    }

    public static PeerId decode(String text) throws Exception {
        // Base58 text becomes the binary multihash, which must hold nothing after it.
        return fromBytes(Base58.decode(text));
    }

    /**
     * Unknown hash codes, bad lengths and trailing bytes are all refused through Multihash.
     */
    public static PeerId fromBytes(byte[] bytes) {
        return new PeerId(Multihash.fromBytes(bytes));
    }

    /**
     * Keys of at most 42 encoded bytes (Ed25519) are kept whole as an identity multihash, larger
     * ones are hashed with sha2-256 (libp2p peer-id spec).
     */
    public static PeerId fromPubKey(byte[] encodedPublicKey) {
        if (encodedPublicKey.length <= 42) {
            // Cloned so later changes to the caller's array cannot alter this id. A 36-byte key
            // becomes the bytes 0x00 and 0x24, then the key itself.
            return new PeerId(Multihash.create(Multihash.Type.identity, encodedPublicKey.clone()));
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(encodedPublicKey);
            return new PeerId(Multihash.create(Multihash.Type.sha2_256, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toBytes() {
        return multihash.toBytes();
    }

    @Override
    public byte[] getBytes() {
        // Same bytes as toBytes, so a peer id serves as the value after /p2p/ in a multiaddr.
        return multihash.toBytes();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return multihash.equals(((PeerId) o).multihash);
    }

    @Override
    public int hashCode() {
        return multihash.hashCode();
    }

    @Override
    public String toString() {
        return Base58.encode(multihash.toBytes());
    }
}
