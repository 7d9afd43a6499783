/*
 * Parses and writes multihashes with MultistreamCodec's varint helpers. Every instance passes the
 * constructor's length check, so a sha2-256 digest always holds 32 bytes. Equality and hashing
 * cover both the type and the digest bytes.
 */
package elnedor;

import multistream.MultistreamCodec;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

/**
 * A multihash: varint hash code, varint digest length, digest.
 */
public final class Multihash {

    private final Type type;
    private final byte[] hash;

    private Multihash(Type type, byte[] hash) {
        // A negative expected length, as for identity, accepts a digest of any size.
        if (type.length >= 0 && hash.length != type.length) {
            throw new IllegalStateException("invalid digest length " + hash.length + " for " + type);
        }
        this.type = type;
        this.hash = hash;
    }

    public static Multihash create(Type type, byte[] digest) {
        return new Multihash(type, digest);
    }

    /**
     * The bytes must hold exactly one multihash.
     */
    public static Multihash fromBytes(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        Multihash multihash = readFrom(buffer);
        // readFrom leaves any extra bytes in the buffer, so parsing a whole array has to check for
        // them here.
        if (buffer.hasRemaining()) {
            throw new IllegalStateException("trailing bytes after multihash");
        }
        return multihash;
    }

    public static Multihash readFrom(ByteBuffer in) {
        Type type = Type.lookup(MultistreamCodec.readVarint(in));
        int length = MultistreamCodec.readVarint(in);
        // Checked before allocating, so a bad length can neither allocate more than the buffer
        // holds nor read past its end.
        if (length < 0 || length > in.remaining()) {
            throw new IllegalStateException("invalid multihash length " + length);
        }
        byte[] hash = new byte[length];
        in.get(hash);
        return new Multihash(type, hash);
    }

    public byte[] toBytes() {
        // Sized exactly. For sha2-256 the code 0x12 and the length 32 each take one varint byte,
        // so the result is 34 bytes and array() returns all of it.
        ByteBuffer buffer = ByteBuffer.allocate(MultistreamCodec.varintSize(type.code)
                + MultistreamCodec.varintSize(hash.length) + hash.length);
        MultistreamCodec.writeVarint(buffer, type.code);
        MultistreamCodec.writeVarint(buffer, hash.length);
        buffer.put(hash);
        return buffer.array();
    }

    public Type getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Multihash other = (Multihash) o;
        return type == other.type && Arrays.equals(hash, other.hash);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, Arrays.hashCode(hash));
    }

    /**
     * Hash functions from the multicodec table; a length of -1 means any length.
     */
    public enum Type {
        identity(0x00, -1),
        sha2_256(0x12, 32);

        private final int code;
        private final int length;

        Type(int code, int length) {
            this.code = code;
            this.length = length;
        }

        /**
         * Linear scan over the two constants; an unlisted code is refused rather than mapped to a
         * default.
         */
        static Type lookup(int code) {
            for (Type type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            throw new IllegalStateException("unknown multihash code " + code);
        }
    }
}
