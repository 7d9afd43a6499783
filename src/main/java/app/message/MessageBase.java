/*
 * The base of the message types: each one encodes itself, reports its MessageState, and parses
 * with the shared header check in parseLength.
 */
package app.message;

import java.nio.ByteBuffer;

import protocol.MessageState;

import errors.ParseException;

/**
 * A message with a TLS-style 4-byte header: the type byte, then the body length as a uint24.
 */
public abstract class MessageBase {

    public abstract byte[] getEncoded();

    public abstract MessageState getState();

    /**
     * Reads the header and returns the body length, leaving the buffer at the body. The type must be
     * the expected one, the whole message at least minimumMessageSize bytes, and the body present.
     */
    protected int parseLength(ByteBuffer buffer, MessageState expected, int minimumMessageSize)
            throws ParseException {
        if (buffer.remaining() < 4) {
            throw new ParseException("message header is shorter than 4 bytes");
        }
        // & 0xff reads the byte unsigned, so types above 127 compare correctly.
        int type = buffer.get() & 0xff;
        if (type != expected.value) {
            throw new ParseException("message type " + type + ", expected " + expected.value);
        }
        // Big-endian uint24: the bytes 0x00 0x01 0x02 give 258.
        int length = (buffer.get() & 0xff) << 16 | (buffer.get() & 0xff) << 8 | buffer.get() & 0xff;
        // The 4 header bytes count toward the minimum; e.g. a length of 1 with a minimum of 6
        // gives 5 and fails.
        if (4 + length < minimumMessageSize) {
            throw new ParseException("message of " + (4 + length) + " bytes, at least "
                    + minimumMessageSize + " needed");
        }
        // A failed check leaves the buffer advanced past whatever was already read.
        if (buffer.remaining() < length) {
            throw new ParseException("message body of " + length + " bytes, "
                    + buffer.remaining() + " present");
        }
        return length;
    }
}
