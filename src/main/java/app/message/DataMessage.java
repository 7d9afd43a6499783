package app.message;

/**
 * A data message, handed to MessageHandler.onData.
 */
public abstract class DataMessage extends MessageBase {
}
