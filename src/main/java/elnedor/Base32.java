/*
 * Works in blocks. Bits are shifted into the Context's long workArea, modulus counts bytes or
 * characters since the last full block, and writePos advances through the output from
 * ensureCapacity. A full block is emitted when modulus wraps to zero. A negative inAvail flushes
 * the rest and sets eof, which turns later calls into no-ops.
 */
package elnedor;

import java.util.Arrays;

/**
 * RFC 4648 base32 in lower case and without padding, as multibase 'b' uses it: five bytes make
 * eight characters, a last partial block only the characters its bits need.
 */
public class Base32 extends BaseNCodec {

    private static final byte[] ALPHABET = "abcdefghijklmnopqrstuvwxyz234567".getBytes();
    /**
     * Indexed by ASCII value; -1 marks bytes outside the alphabet, upper case included.
     */
    private static final int[] DECODE = new int[128];

    static {
        Arrays.fill(DECODE, -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE[ALPHABET[i]] = i;
        }
    }

    public Base32() {
        super(5, 8, (byte) '=');
    }

    /**
     * Reads inAvail bytes from the start of input; -1 ends the stream and flushes a partial block.
     */
    @Override
    void encodeBlock(byte[] input, int inAvail, Context context) {
        if (context.eof) {
            return;
        }
        if (inAvail < 0) {
            context.eof = true;
            int bits = context.modulus * 8;
            int chars = (bits + 4) / 5;
            // Pads the pending bits with zeros up to whole characters. One byte left is 8 bits: 2
            // characters of 10 bits, shifted left by 2. Four bytes left are 32 bits: 7 characters,
            // shift 3.
            write(context, context.workArea << (chars * 5 - bits), chars);
            return;
        }
        for (int i = 0; i < inAvail; i++) {
            context.modulus = (context.modulus + 1) % 5;
            // Older bytes move up and out of the long; write reads only the low chars*5 bits, so a
            // five-byte block of 40 bits always fits.
            context.workArea = (context.workArea << 8) | (input[i] & 0xff);
            if (context.modulus == 0) {
                write(context, context.workArea, 8);
            }
        }
    }

    private void write(Context context, long bits, int chars) {
        byte[] buffer = ensureCapacity(chars, context);
        for (int i = chars - 1; i >= 0; i--) {
            buffer[context.writePos + i] = ALPHABET[(int) (bits & 31)];
            bits >>= 5;
        }
        context.writePos += chars;
    }

    /**
     * A character outside the alphabet (padding included) is refused.
     */
    @Override
    void decodeBlock(byte[] input, int inPos, int inAvail, Context context) {
        if (context.eof) {
            return;
        }
        if (inAvail < 0) {
            context.eof = true;
            int bytes = context.modulus * 5 / 8;
            // Drops the pad bits the encoder added. 2 characters are 10 bits, giving 1 byte after
            // shifting right by 2; 7 characters are 35 bits, giving 4 bytes after a shift of 3.
            unpack(context, context.workArea >> (context.modulus * 5 - bytes * 8), bytes);
            return;
        }
        for (int i = inPos; i < inPos + inAvail; i++) {
            if (!isInAlphabet(input[i])) {
                throw new IllegalArgumentException("invalid base32 character " + (char) input[i]);
            }
            context.modulus = (context.modulus + 1) % 8;
            context.workArea = (context.workArea << 5) | DECODE[input[i]];
            if (context.modulus == 0) {
                unpack(context, context.workArea, 5);
            }
        }
    }

    private void unpack(Context context, long bits, int bytes) {
        byte[] buffer = ensureCapacity(bytes, context);
        for (int i = bytes - 1; i >= 0; i--) {
            buffer[context.writePos + i] = (byte) bits;
            bits >>= 8;
        }
        context.writePos += bytes;
    }

    @Override
    protected boolean isInAlphabet(byte value) {
        // The sign test comes first because bytes above 127 are negative and would index DECODE
        // out of bounds.
        return value >= 0 && DECODE[value] >= 0;
    }
}
