/*
 * Static byte array helper: copy returns a clone, so a null argument throws NullPointerException;
 * the class cannot be instantiated.
 */
package util;

/**
 * Byte array helpers.
 */
public final class ByteArrays {

    private ByteArrays() {}

    /**
     * A copy of the array, so that later changes to either side do not reach the other.
     */
    public static byte[] copy(byte[] bytes) {
        return bytes.clone();
    }
}
