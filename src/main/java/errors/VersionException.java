package errors;

/**
 * A message of an unknown version.
 */
public class VersionException extends Exception {
}
