package errors;

/**
 * A message that breaks the protocol.
 */
public class ProtocolException extends Exception {
}
