/*
 * Maps each message type to the type byte its header carries.
 */
package protocol;

/**
 * Message types, each with the value of its header's type byte (TLS 1.3 numbering).
 */
public enum MessageState {
    finished(20);

    public final int value;

    MessageState(int value) {
        this.value = value;
    }
}
