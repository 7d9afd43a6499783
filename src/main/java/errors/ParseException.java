/*
 * A checked exception for input that cannot be parsed, carrying a message.
 */
package errors;

/**
 * A message that cannot be parsed.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
