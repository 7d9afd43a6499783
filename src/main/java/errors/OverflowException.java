package errors;

/**
 * A value too large for its field.
 */
public class OverflowException extends Exception {
}
