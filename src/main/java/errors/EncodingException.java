package errors;

/**
 * A message that is wrongly encoded.
 */
public class EncodingException extends Exception {
}
