/*
 * Wraps a byte array, such as the SHA-256 digest from hashOf, with value semantics: equals and
 * hashCode compare contents, and compareTo orders through MultistreamCodec.compare. The array is
 * kept and returned as given, with no copy, so changing it later changes equality and hash. wrap
 * and toBytes reject null with IllegalStateException, while the constructor accepts it.
 */
package elnedor;

import multistream.MultistreamCodec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class Digest implements Comparable<Digest> {

    public final byte[] bytes;

    public Digest(byte[] value) {
        this.bytes = value;
    }

    public static Digest hashOf(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest instance = MessageDigest.getInstance("SHA-256");
        return new Digest(instance.digest(data));
    }

    public static Digest hashOfPeerId(PeerId peerId) throws NoSuchAlgorithmException {
        return hashOf(peerId.toBytes());
    }

    public static Digest wrap(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalStateException("data can not be null");
        }
        return new Digest(bytes);
    }

    public static byte[] toBytes(Digest id) {
        if (id == null) {
            throw new IllegalStateException("id can not be null");
        }
        return id.bytes;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Digest digest = (Digest) o;
        return Arrays.equals(bytes, digest.bytes);
    }


    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public int compareTo(Digest digest) {
        return MultistreamCodec.compare(bytes, digest.bytes);
    }

}
