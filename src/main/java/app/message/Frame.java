package app.message;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import protocol.MessageState;

import errors.ParseException;

/**
 * Frame whose header type byte is always MessageState.finished. A frame built from a payload is
 * encoded at construction, and a frame made with the no-arg constructor gets its fields from
 * decode.
 */
public class Frame extends MessageBase {
    private byte[] encoded;

    private byte[] payload;
    public Frame() {
    }

    @Override
    public byte[] getEncoded() {
        return encoded;
    }

    @Override
    public MessageState getState() {
        return MessageState.finished;
    }

    public byte[] getPayload() {
        return payload;
    }

    private void encode() {
        // 4-byte header: message type in the top byte, payload length in the lower 24 bits
        ByteBuffer buffer = ByteBuffer.allocate(payload.length + 4);
        // Payload length must stay below 2^24 (16,777,216), or it spills into the type byte. For
        // example, a 5-byte payload gives header (finished.value << 24) | 5.
        buffer.putInt(MessageState.finished.value << 24 | payload.length);
        buffer.put(payload);
        this.encoded = buffer.array();
    }

    public Frame(byte[] payload) {
        this.payload = payload;
        encode();

    }

    public Frame decode(ByteBuffer buffer, int length) throws ParseException {
        ((Buffer) buffer).mark();
        int len = parseLength(buffer, MessageState.finished, 36);
        this.payload = new byte[len];
        buffer.get(payload);
        // read again from the start to keep the raw encoded message
        ((Buffer) buffer).reset();
        // The buffer must hold at least length bytes from the mark, or get() throws
        // BufferUnderflowException.
        this.encoded = new byte[length];
        buffer.get(encoded);
        return this;
    }
}
