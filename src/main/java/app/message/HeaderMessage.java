package app.message;

/**
 * A header message, handed to MessageHandler.onHeader.
 */
public abstract class HeaderMessage extends MessageBase {
}
