package errors;

/**
 * A message or feature that is not supported.
 */
public class UnsupportedException extends Exception {
}
