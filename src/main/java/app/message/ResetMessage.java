package app.message;

/**
 * A reset message, handed to MessageHandler.onReset.
 */
public abstract class ResetMessage extends MessageBase {
}
