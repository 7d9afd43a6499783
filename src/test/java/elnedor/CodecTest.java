package elnedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CodecTest {

    @Test
    public void base58RoundTripKeepsLeadingZeros() throws Exception {
        byte[] data = {0, 0, 1, 2, (byte) 0xff};
        String text = Base58.encode(data);
        assertEquals("11", text.substring(0, 2));
        assertArrayEquals(data, Base58.decode(text));
        assertThrows(Exception.class, () -> Base58.decode("0OIl"));
    }

    @Test
    public void hexRoundTripAndOddLength() {
        byte[] data = {0, (byte) 0xab, (byte) 0xff};
        assertEquals("00abff", Hex.encode(data));
        assertArrayEquals(data, Hex.hexToBytes("00abff"));
        assertThrows(IllegalStateException.class, () -> Hex.hexToBytes("abc"));
    }
}
