package app.message;

/**
 * A error message, handed to MessageHandler.onError.
 */
public abstract class ErrorMessage extends MessageBase {
}
