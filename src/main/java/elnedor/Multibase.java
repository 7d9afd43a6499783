/*
 * Turns bytes into multibase text and back by switching on the base. encode writes the base's
 * prefix before the data, and decode picks the decoder from the first character.
 */
package elnedor;

import java.nio.charset.StandardCharsets;

/**
 * Multibase text: one prefix character naming the base, then the data in that base.
 */
public final class Multibase {

    private Multibase() {
    }

    public static String encode(Base base, byte[] data) {
        switch (base) {
            case Base32:
                return base.prefix + new String(new Base32().encode(data), StandardCharsets.US_ASCII);
            default:
                // Base58BTC is the only other constant, so it lands here.
                return base.prefix + Base58.encode(data);
        }
    }

    public static byte[] decode(String text) throws Exception {
        // The text must hold at least one character; an unknown prefix is refused with
        // IllegalStateException.
        String data = text.substring(1);
        switch (text.charAt(0)) {
            case 'b':
                return new Base32().decode(data.getBytes(StandardCharsets.US_ASCII));
            case 'z':
                return Base58.decode(data);
            default:
                throw new IllegalStateException("unsupported multibase " + text.charAt(0));
        }
    }

    /**
     * The bases supported: 'b' lower-case base32 without padding, 'z' base58btc.
     */
    public enum Base {
        Base32('b'),
        Base58BTC('z');

        private final char prefix;

        Base(char prefix) {
            this.prefix = prefix;
        }
    }
}
