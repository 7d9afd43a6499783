/*
 * A CharSequence whose charAt, length and subSequence all read from asString, which returns
 * toString; a subclass supplies its text by overriding toString, and the string is rebuilt on
 * every call.
 */
package dns;

public class TextSequence implements CharSequence {
    public String asString() {
        return this.toString();
    }

    @Override
    public final char charAt(final int index) {
        return asString().charAt(index);
    }

    @Override
    public final int length() {
        return asString().length();
    }

    @Override
    public final CharSequence subSequence(final int start, final int end) {
        return asString().subSequence(start, end);
    }

}
