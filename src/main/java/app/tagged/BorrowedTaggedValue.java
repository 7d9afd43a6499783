/*
 * Holds a labelled byte array flagged as not owned, passing the bytes through ByteArrays.copy on
 * construction and on each read.
 */
package app.tagged;

import util.ByteArrays;

public class BorrowedTaggedValue extends TaggedValue {
    private final byte[] bytes;

    public BorrowedTaggedValue(byte[] bytes, String label) {
        super(/* isOwned */ false, label);
        this.bytes = ByteArrays.copy(bytes);
    }

    public byte[] getBytes() {
        return ByteArrays.copy(bytes);
    }
}
