/*
 * Checked exception carrying only a message, with no cause attached.
 */
package common;

/**
 * A component could not be set up from its stored state (for example an unreadable key file).
 */
public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }
}
