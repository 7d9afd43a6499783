package errors;

/**
 * A frame that is malformed.
 */
public class MalformedFrameException extends Exception {
}
