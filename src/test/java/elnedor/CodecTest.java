/*
 * Checks the text codecs on edge cases: leading zero bytes in Base58 and multibase, odd-length
 * hex, the standard Base32 vectors behind the multibase prefix, and which exception each bad input
 * raises.
 */
package elnedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CodecTest {

    @Test
    public void base58RoundTripKeepsLeadingZeros() throws Exception {
        byte[] data = {0, 0, 1, 2, (byte) 0xff};
        String text = Base58.encode(data);
        // Each leading zero byte becomes one '1', so the two zeros give the prefix "11".
        assertEquals("11", text.substring(0, 2));
        assertArrayEquals(data, Base58.decode(text));
        assertThrows(Exception.class, () -> Base58.decode("0OIl"));
    }

    @Test
    public void hexRoundTripAndOddLength() {
        byte[] data = {0, (byte) 0xab, (byte) 0xff};
        assertEquals("00abff", Hex.encode(data));
        assertArrayEquals(data, Hex.hexToBytes("00abff"));
        // An odd digit count cannot fill whole bytes.
        assertThrows(IllegalStateException.class, () -> Hex.hexToBytes("abc"));
    }

    @Test
    public void base32MultibaseRoundTripAndRejects() throws Exception {
        // RFC 4648 test vectors, lower case and without padding
        String[] expected = {"my", "mzxq", "mzxw6", "mzxw6yq", "mzxw6ytb", "mzxw6ytboi"};
        for (int i = 0; i < expected.length; i++) {
            byte[] data = "foobar".substring(0, i + 1).getBytes(StandardCharsets.US_ASCII);
            assertEquals("b" + expected[i], Multibase.encode(Multibase.Base.Base32, data));
            assertArrayEquals(data, Multibase.decode("b" + expected[i]));
        }
        byte[] zeros = {0, 0, 0, 0, 0, 0, 1};
        assertArrayEquals(zeros, Multibase.decode(Multibase.encode(Multibase.Base.Base32, zeros)));
        assertArrayEquals(zeros, Multibase.decode(Multibase.encode(Multibase.Base.Base58BTC, zeros)));
        // A bad Base32 character raises IllegalArgumentException, while the prefix 'f' is refused
        // with IllegalStateException.
        assertThrows(IllegalArgumentException.class, () -> Multibase.decode("bmy1"));
        assertThrows(IllegalStateException.class, () -> Multibase.decode("fabcd"));
    }
}
