/*
 * Holds a labelled byte array flagged as owned, passing it through ByteArrays.copy on construction
 * and every read.
 */
package app.tagged;

import util.ByteArrays;

public class OwnedTaggedValue extends TaggedValue {
    private final byte[] bytes;

    public OwnedTaggedValue(byte[] bytes, String label) {
        super(/* isOwned */ true, label);
        this.bytes = ByteArrays.copy(bytes);

    }

    public byte[] getBytes() {
        return ByteArrays.copy(bytes);
    }
}
