/*
 * Immutable holder of three public fields, stored as given with no checks on their values.
 */
package elnedor;

/**
 * What a CID is made of apart from its digest: codec, hash function and version.
 */
public final class CidPrefix {

    public final Multicodec codec;
    public final Multihash.Type hashType;
    public final int version;

    public CidPrefix(Multicodec codec, Multihash.Type hashType, int version) {
        this.codec = codec;
        this.hashType = hashType;
        this.version = version;
    }
}
