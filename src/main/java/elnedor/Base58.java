/*
 * Converts between bytes and base-58 text by long division. divmod divides a digit array in place
 * and returns the remainder, which encode and decode take as the next output digit, least
 * significant first. Leading zero bytes and leading zero characters map one to one, and both
 * directions strip the zeros that the division itself produces.
 */
package elnedor;

import java.util.Arrays;

public class Base58 {

    public static final char[] ALPHABET =
            "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz"
                    .toCharArray();
    private static final char zeroChar = ALPHABET[0];

    private static final int[] indexes = new int[128];

    static {
        Arrays.fill(indexes, -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            indexes[ALPHABET[i]] = i;
        }
    }

    public static byte[] decode(String str) throws Exception {
        if (str.length() == 0) {
            return new byte[0];
        }
        byte[] input58 = new byte[str.length()];
        for (int i = 0; i < str.length(); ++i) {
            char c = str.charAt(i);

            int digit = c < 128 ? indexes[c] : -1;
            if (digit < 0) {
                throw new Exception("InvalidCharacter in base 58");
            }

            input58[i] = (byte) digit;
        }
        int zeros = 0;
        while (zeros < input58.length && input58[zeros] == 0) {
            ++zeros;
        }
        // A base-256 result needs fewer digits than its base-58 input, so str.length() bytes
        // suffice, filled from the end.
        byte[] decoded = new byte[str.length()];
        int outputStart = decoded.length;
        for (int inputStart = zeros; inputStart < input58.length; ) {
            decoded[--outputStart] = divmod(input58, inputStart, 58, 256);
            if (input58[inputStart] == 0) {
                ++inputStart;
            }
        }
        while (outputStart < decoded.length && decoded[outputStart] == 0) {
            ++outputStart;
        }
        // Starting zeros places before outputStart puts back one zero byte per leading zero
        // character; for "11" the loop never runs and two zero bytes come back.
        return Arrays.copyOfRange(decoded, outputStart - zeros, decoded.length);
    }

    /**
     * Divides number[firstDigit..], read as digits in base, by divisor in place and returns the
     * remainder. For [1, 0] in base 256 divided by 58, the array becomes [0, 4] and 24 is
     * returned, since 256 = 4 * 58 + 24.
     */
    private static byte divmod(byte[] number, int firstDigit, int base, int divisor) {
        int remainder = 0;
        for (int i = firstDigit; i < number.length; i++) {
            int digit = number[i] & 0xFF;
            int temp = remainder * base + digit;
            number[i] = (byte) (temp / divisor);
            remainder = temp % divisor;
        }
        return (byte) remainder;
    }

    public static String encode(byte[] input) {
        if (input.length == 0) {
            return "";
        }
        // Copied so the in-place division leaves the caller's array untouched.
        input = Arrays.copyOf(input, input.length);
        int zeros = 0;
        while (zeros < input.length && input[zeros] == 0) {
            ++zeros;
        }
        char[] encoded = new char[input.length * 2];
        int outputStart = encoded.length;
        for (int inputStart = zeros; inputStart < input.length; ) {
            encoded[--outputStart] = ALPHABET[divmod(input, inputStart, 256, 58)];
            if (input[inputStart] == 0) {
                ++inputStart;
            }
        }
        while (outputStart < encoded.length && encoded[outputStart] == zeroChar) {
            ++outputStart;
        }
        while (--zeros >= 0) {
            encoded[--outputStart] = zeroChar;
        }
        return new String(encoded, outputStart, encoded.length - outputStart);
    }
}
