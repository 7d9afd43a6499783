package app.message;

/**
 * A handshake message, handed to MessageHandler.onHandshake.
 */
public abstract class HandshakeMessage extends MessageBase {
}
