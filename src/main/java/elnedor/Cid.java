/*
 * Identifies content by pairing a multihash with a codec code. parse takes a 46-character string
 * starting with Qm as a bare base-58 multihash under DagProtobuf. Any other string is
 * multibase-decoded, and the version, codec and multihash are read from the result. fromBinary
 * makes the same split on raw bytes. toBytes always writes version 1 first, so toString gives the
 * base-32 multibase form of that layout whichever way the value was built.
 */
package elnedor;

import multistream.MultistreamCodec;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

public final class Cid {

    private final Multihash multihash;
    /**
     * Kept as the numeric code; getCodec maps it back through Multicodec.fromCode.
     */
    private final int codec;

    private Cid(Multihash multihash, Multicodec codec) {
        this.multihash = multihash;
        this.codec = codec.getCode();
    }

    public static Cid create(Multicodec codec, Multihash multihash) {
        return new Cid(multihash, codec);
    }


    /**
     * Hashes data with SHA-256 and wraps the digest as a sha2_256 multihash.
     */
    public static Cid createFromData(Multicodec codec, byte[] data) throws NoSuchAlgorithmException {
        MessageDigest instance = MessageDigest.getInstance("SHA-256");

        byte[] digest = instance.digest(data);
        return create(codec, Multihash.create(Multihash.Type.sha2_256, digest));
    }

    public static Cid parse(String cid) throws Exception {
        if (cid.length() < 2) {
            throw new IllegalStateException("invalid cid");
        }

        if (cid.length() == 46 && cid.startsWith("Qm")) {
            return new Cid(Objects.requireNonNull(Multihash.fromBytes(Base58.decode(cid))), Multicodec.DagProtobuf);
        }

        ByteBuffer buffer = ByteBuffer.wrap(Multibase.decode(cid));

        int version = MultistreamCodec.readVarint(buffer);

        // The Qm form above is the only other version this method accepts.
        if (version != 1) {
            throw new IllegalStateException("invalid version");
        }

        int codec = MultistreamCodec.readVarint(buffer);

        Multicodec multicodec = Multicodec.fromCode(codec);

        return new Cid(Objects.requireNonNull(Multihash.readFrom(buffer)), multicodec);

    }

    public static Cid fromBinary(byte[] bytes) {
        // A first byte of 1 is the version varint of the version-1 layout. Any other first byte
        // starts a bare multihash, and an empty array throws ArrayIndexOutOfBoundsException.
        if (bytes[0] == 1) {
            ByteBuffer in = ByteBuffer.wrap(bytes);
            MultistreamCodec.readVarint(in);
            Multicodec multicodec = Multicodec.fromCode(MultistreamCodec.readVarint(in));
            return new Cid(Objects.requireNonNull(Multihash.readFrom(in)), multicodec);

        } else {
            return Cid.create(Multicodec.DagProtobuf, Multihash.fromBytes(bytes));
        }
    }

    public static Cid fromNullable(byte[] input) {
        return input == null ? null : fromBinary(input);
    }

    public static byte[] toNullableBytes(Cid v) {
        return v == null ? null : v.toBytes();
    }

    public byte[] toBytes() {
        byte[] data = multihash.toBytes();

        // The size is exact, so array() returns the whole backing array with no unused tail.
        ByteBuffer buffer = ByteBuffer.allocate(MultistreamCodec.varintSize(1) + MultistreamCodec.varintSize(codec) + data.length);
        MultistreamCodec.writeVarint(buffer, 1);
        MultistreamCodec.writeVarint(buffer, codec);
        buffer.put(data);
        return buffer.array();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Cid cid1 = (Cid) o;
        return codec == cid1.codec && multihash.equals(cid1.multihash);
    }

    public Multicodec getCodec() {
        return Multicodec.fromCode(codec);
    }

    public Multihash getMultihash() {
        return multihash;
    }

    @Override
    public int hashCode() {
        return Objects.hash(multihash, codec);
    }

    /**
     * Always reports version 1, matching what toBytes writes.
     */
    public CidPrefix getPrefix() {
        Multihash.Type hashType = multihash.getType();
        return new CidPrefix(getCodec(), hashType, 1);
    }

    public boolean isSha256() {
        return multihash.getType() == Multihash.Type.sha2_256;
    }

    @Override
    public String toString() {
        return Multibase.encode(Multibase.Base.Base32, toBytes());
    }

}
