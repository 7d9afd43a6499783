/*
 * Stateless helpers for the stream layer's byte formats. encode and encodeProtocols size their
 * buffer with varintSize and then writeVarint the length before the payload, so the three varint
 * methods must agree on the encoding.
 */
package multistream;

import com.google.protobuf.MessageLite;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Multiformats unsigned varints (LEB128), varint length-prefixed messages, multistream-select
 * tokens and the unsigned byte order.
 */
public final class MultistreamCodec {

    private MultistreamCodec() {
    }

    /**
     * Reads an unsigned varint of at most five bytes from the buffer's position.
     */
    public static int readVarint(ByteBuffer buffer) {
        // Each byte adds its low seven bits at a growing shift, and a byte below 0x80 ends the
        // number. Example: 0xAC 0x02 gives 0x2C | (2 << 7) = 300. A fifth byte's bits beyond 32
        // are lost in the shift, and a fifth byte with its continuation bit set raises the error.
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = buffer.get() & 0xff;
            value |= (b & 0x7f) << shift;
            if (b < 0x80) {
                return value;
            }
        }
        throw new IllegalStateException("varint too long");
    }

    public static void writeVarint(ByteBuffer buffer, int value) {
        // The unsigned shift treats a negative value as an unsigned 32-bit number, so it takes
        // five bytes.
        while ((value & ~0x7f) != 0) {
            buffer.put((byte) ((value & 0x7f) | 0x80));
            value >>>= 7;
        }
        buffer.put((byte) value);
    }

    /**
     * Counts the bytes writeVarint would emit: 127 needs 1, 128 needs 2 and 300 needs 2.
     */
    public static int varintSize(int value) {
        int size = 1;
        while ((value & ~0x7f) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    /**
     * Lexicographic order of the bytes read as unsigned values.
     */
    public static int compare(byte[] a, byte[] b) {
        return Arrays.compareUnsigned(a, b);
    }

    /**
     * The message's bytes behind their varint length.
     */
    public static byte[] encode(MessageLite message) {
        byte[] data = message.toByteArray();
        ByteBuffer buffer = ByteBuffer.allocate(varintSize(data.length) + data.length);
        writeVarint(buffer, data.length);
        buffer.put(data);
        return buffer.array();
    }

    /**
     * Each token as multistream-select sends it: varint length, the token, a newline.
     */
    public static byte[] encodeProtocols(String... protocols) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String protocol : protocols) {
            // The newline is part of the counted length: "na" becomes 3 bytes, so its prefix is
            // 0x03.
            byte[] token = (protocol + "\n").getBytes(StandardCharsets.UTF_8);
            ByteBuffer buffer = ByteBuffer.allocate(varintSize(token.length) + token.length);
            writeVarint(buffer, token.length);
            buffer.put(token);
            out.writeBytes(buffer.array());
        }
        return out.toByteArray();
    }
}
