package errors;

/**
 * A checksum that does not match.
 */
public class ChecksumException extends Exception {
}
