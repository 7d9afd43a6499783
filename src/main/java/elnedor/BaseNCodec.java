/*
 * Subclasses supply encodeBlock, decodeBlock and isInAlphabet. encode and decodeRange each make a
 * fresh Context, run one block call on the input and then a second call with inAvail -1 to end the
 * stream. They size the result from the Context's positions, so no state carries from one call to
 * the next.
 */
package elnedor;

import java.nio.charset.StandardCharsets;

/**
 * Block codecs write their output into a Context buffer through encodeBlock and decodeBlock; this
 * class sizes that buffer and copies it out.
 */
public abstract class BaseNCodec {

    /**
     * Checked next to isInAlphabet by containsAlphabetOrPad.
     */
    @Deprecated
    protected final byte pad = 61;
    protected final int lineLength;
    protected final byte separator;

    /**
     * encodedBlockSize only gates the rounding: if either size is zero or negative the line length
     * is 0, and an unencoded size of 20 gives 16.
     */
    protected BaseNCodec(
            int unencodedBlockSize, int encodedBlockSize, byte separator) {
        // line length is rounded down to a multiple of the 8 character block
        this.lineLength = ((unencodedBlockSize > 0 && encodedBlockSize > 0) ? (unencodedBlockSize / 8) * 8 : 0);
        this.separator = separator;
    }

    protected static boolean isWhiteSpace(byte byteToCheck) {
        switch (byteToCheck) {
            case ' ':
            case '\n':
            case '\r':
            case '\t':
                return true;
            default:
                return false;
        }
    }

    /**
     * The first call allocates getDefaultBufferSize bytes and resets both positions. Later calls
     * double the array and copy all of it, keeping the positions, so 8192 becomes 16384.
     */
    private byte[] growBuffer(Context context) {
        if (null == context.buffer) {
            context.buffer = new byte[getDefaultBufferSize()];
            context.writePos = 0;
            context.readPos = 0;
        } else {
            byte[] b = new byte[context.buffer.length * 2];
            System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
            context.buffer = b;
        }
        return context.buffer;
    }

    /**
     * Bytes written but not yet read, or 0 before any buffer exists.
     */
    int available(Context context) {
        if (context.buffer != null) {
            return context.writePos - context.readPos;
        }
        return 0;
    }

    protected boolean containsAlphabetOrPad(byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (byte element : arrayOctet) {
            if (pad == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    abstract void encodeBlock(byte[] input, int inAvail, Context context);

    public byte[] encodeString(String data) {
        return encode(data.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] encode(byte[] input) {
        if (input == null || input.length == 0) {
            // Null and empty input come back as the same reference, not as a new array.
            return input;
        }
        final Context context = new Context();
        encodeBlock(input, input.length, context);
        encodeBlock(input, -1, context); // end-of-stream handling
        // Sized from writePos alone because a fresh Context has read nothing. If no block wrote
        // anything the buffer stays null and an empty array is returned.
        final byte[] buf = new byte[context.writePos];
        readResults(buf, buf.length, context);
        return buf;
    }

    abstract void decodeBlock(byte[] input, int inPos, int inAvail, Context context);

    public byte[] decode(byte[] input) {
        if (input == null || input.length == 0) {
            return input;
        }
        return decodeRange(input, 0, input.length);
    }

    /**
     * The empty check looks at the whole array, not at len; offset and len go straight to
     * decodeBlock.
     */
    public byte[] decodeRange(byte[] input, int offset, int len) {
        if (input == null || input.length == 0) {
            return input;
        }
        final Context context = new Context();
        decodeBlock(input, offset, len, context);
        decodeBlock(input, offset, -1, context); // end-of-stream handling
        final byte[] buf = new byte[context.writePos - context.readPos];
        readResults(buf, buf.length, context);
        return buf;
    }

    /**
     * Grows by one doubling step when fewer than minCapacity bytes remain after writePos.
     */
    protected byte[] ensureCapacity(int minCapacity, Context context) {
        if (context.buffer == null || context.buffer.length < context.writePos + minCapacity) {
            return growBuffer(context);
        }
        return context.buffer;
    }

    protected int getDefaultBufferSize() {
        return 8192;
    }

    protected abstract boolean isInAlphabet(byte value);

    void readResults(byte[] b, int bAvail, Context context) {
        if (context.buffer != null) {
            // Copies at most bAvail bytes to the start of b; once all written bytes are read the
            // buffer is dropped, and the next growBuffer starts fresh.
            final int len = Math.min(available(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, b, 0, len);
            context.readPos += len;
            if (context.readPos >= context.writePos) {
                context.buffer = null;
            }
        }
    }

    /**
     * Per-call state. This class reads and moves only buffer, readPos and writePos; the other
     * fields are not touched here.
     */
    static class Context {

        byte[] buffer;
        int readPos;
        boolean eof;
        int currentLinePos;
        int modulus;
        long workArea;
        int writePos;

        Context() {
        }
    }
}
