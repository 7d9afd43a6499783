package app.message;

/**
 * A close message, handed to MessageHandler.onClose.
 */
public abstract class CloseMessage extends MessageBase {
}
