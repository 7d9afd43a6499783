/*
 * Checks Frame's byte layout, made of a type byte, a length header and the payload, along with the
 * inputs that decode refuses with ParseException.
 */
package app.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

import errors.ParseException;

public class FrameTest {

    private static Frame decode(byte[] bytes) throws ParseException {
        return new Frame().decode(ByteBuffer.wrap(bytes), bytes.length);
    }

    @Test
    public void encodesAndDecodes() throws Exception {
        byte[] payload = new byte[300];
        payload[299] = 7;
        byte[] encoded = new Frame(payload).getEncoded();
        // The header for 300 bytes is type 20, then 0, 1, 44, that is 1 × 256 + 44 = 300; the
        // payload follows unchanged.
        assertArrayEquals(new byte[] {20, 0, 1, 44}, Arrays.copyOf(encoded, 4));
        assertArrayEquals(payload, Arrays.copyOfRange(encoded, 4, encoded.length));
        Frame frame = decode(encoded);
        assertArrayEquals(payload, frame.getPayload());
        assertArrayEquals(encoded, frame.getEncoded());
    }

    @Test
    public void refusesWrongTypeShortBodyAndTruncation() {
        byte[] encoded = new Frame(new byte[32]).getEncoded();
        byte[] wrongType = encoded.clone();
        wrongType[0] = 21;
        assertThrows(ParseException.class, () -> decode(wrongType));
        // A 31-byte payload is refused. Of the 36 bytes a 32-byte frame encodes to, keeping 35
        // drops the last payload byte, and keeping 3 leaves the header incomplete.
        assertThrows(ParseException.class, () -> decode(new Frame(new byte[31]).getEncoded()));
        assertThrows(ParseException.class, () -> decode(Arrays.copyOf(encoded, 35)));
        assertThrows(ParseException.class, () -> decode(Arrays.copyOf(encoded, 3)));
    }
}
