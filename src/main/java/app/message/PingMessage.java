package app.message;

/**
 * A ping message, handed to MessageHandler.onPing.
 */
public abstract class PingMessage extends MessageBase {
}
