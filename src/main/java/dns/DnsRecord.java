/*
 * Holds the name, type and class of a DNS record header and converts it to and from wire form,
 * including the cache-flush bit carried in the class field. One constructor parses from a stream;
 * the others build from values. toBytes encodes once and caches the result, and equals and
 * hashCode both work on those bytes, so two records are equal exactly when they encode the same.
 */
package dns;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.minidns.dnsname.DnsName;

public class DnsRecord {

    public final DnsName     name;

    public final org.minidns.record.Record.TYPE  type;
    public final org.minidns.record.Record.CLASS dclass;
    private final boolean cacheFlush;

    /**
     * Filled lazily by toBytes; the fields it encodes are final, so the cached bytes never go
     * stale.
     */
    private byte[] wire;

    public DnsRecord(final DnsName name, final org.minidns.record.Record.TYPE type, final org.minidns.record.Record.CLASS dclass) {
        this(name, type, dclass, false);
    }

    public DnsRecord(final DnsName name, final org.minidns.record.Record.TYPE type, final org.minidns.record.Record.CLASS dclass, final boolean cacheFlush) {
        this.name = name;
        this.type = type;
        this.dclass = dclass;
        this.cacheFlush = cacheFlush;
    }

    /**
     * Reads name, type and class in that order; bytes is passed to DnsName.parse so compressed
     * names can be resolved against it.
     */
    public DnsRecord(final DataInputStream in, final byte[] bytes) throws IOException {
        this.name = DnsName.parse(in, bytes);
        this.type = org.minidns.record.Record.TYPE.getType(in.readUnsignedShort());
        final int clazz = in.readUnsignedShort();
        // The top bit of the class field is the cache-flush flag; the class is the low 15 bits.
        this.dclass = org.minidns.record.Record.CLASS.getClass(clazz & 0x7fff);
        // For example 0x8001 gives class 1 with the flag set, and 0x0001 gives class 1 with it
        // clear.
        this.cacheFlush = (clazz & 0x8000) != 0;
    }

    public DnsRecord(final CharSequence name, final org.minidns.record.Record.TYPE type, final org.minidns.record.Record.CLASS dclass) {
        this(DnsName.from(name), type, dclass);
    }

    /**
     * Writes name, type and class with the flag at 0x8000, the inverse of the parsing constructor.
     * The cached array itself is returned, so callers must not modify it. An IOException is not
     * expected when writing to memory and is rethrown unchecked.
     */
    public byte[] toBytes() {
        if (wire == null) {
            final var baos = new ByteArrayOutputStream(512);
            final var out = new DataOutputStream(baos);

            try {
                this.name.writeToStream(out);
                out.writeShort(this.type.getValue());
                out.writeShort(this.dclass.getValue() | (this.cacheFlush ? 0x8000 : 0x0000));
                out.flush();
            } catch (final IOException io) {
                throw new RuntimeException(io);
            }
            this.wire = baos.toByteArray();
        }

        return wire;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof DnsRecord)) return false;
        // Comparing bytes means the cache-flush flag counts: the same name, type and class with
        // and without it are unequal.
        return Arrays.equals(this.toBytes(), ((DnsRecord) o).toBytes());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.toBytes());
    }

    @Override
    public String toString() {
        // The name in ACE form with a trailing dot, then class and type, tab-separated.
        return this.name.getRawAce() + ".\t" + this.dclass + "\t" + this.type;
    }

}
