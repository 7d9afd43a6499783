/*
 * Converts between bytes and lowercase hex text through a 256-entry table built once, so each byte
 * becomes exactly two characters.
 */
package elnedor;

public class Hex {

    private final static String[] digits = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
    private final static String[] byteHex = new String[256];

    static {
        for (int i = 0; i < 256; i++) {
            // High nibble, then low nibble: 171 gives digits[10] + digits[11], "ab".
            byteHex[i] = digits[(i >> 4) & 0x0f] + digits[i & 0x0f];
        }
    }

    public static String byteToHex(byte b) {
        // Masking maps negative bytes to 128..255, so -1 reads entry 255, "ff".
        return byteHex[b & 0xFF];
    }

    public static String bytesToHex(byte[] bs) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bs) {
            builder.append(byteToHex(b));
        }
        return builder.toString();
    }

    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 == 1) {
            throw new IllegalStateException("Must have an even number of hex digits to convert to bytes!");
        }
        int nBytes = hex.length() / 2;
        byte[] result = new byte[nBytes];
        for (int i = 0; i < nBytes; i++) {
            // Each pair is parsed in base 16; a non-hex pair throws NumberFormatException.
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    public static String encode(byte[] bytes) {
        return bytesToHex(bytes);
    }
}
