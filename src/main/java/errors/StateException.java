package errors;

/**
 * A message that the current state does not allow.
 */
public class StateException extends Exception {
}
