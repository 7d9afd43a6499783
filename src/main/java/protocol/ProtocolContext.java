package protocol;

/**
 * The state that a MessageHandler's callbacks share.
 */
public interface ProtocolContext {
}
