/*
 * An immutable holder of a record's value, sequence and end of validity. The value array is stored
 * and returned exactly as given, without copying.
 */
package host;

import java.time.Instant;

/**
 * A validated DHT record: the value it names, its sequence number and the end of its
 * validity.
 */
public final class DhtRecord {

    private final byte[] value;
    private final long sequence;
    private final Instant validity;

    public DhtRecord(byte[] value, long sequence, Instant validity) {
        this.value = value;
        this.sequence = sequence;
        this.validity = validity;
    }

    public byte[] value() {
        return value;
    }

    public long sequence() {
        return sequence;
    }

    public Instant validity() {
        return validity;
    }
}
