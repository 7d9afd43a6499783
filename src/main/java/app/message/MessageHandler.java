/*
 * Declares the callback set for received protocol messages: one method per message kind, each
 * given the decoded message and the shared ProtocolContext, so a dispatcher can route every parsed
 * message to one implementation.
 */
package app.message;

import protocol.ProtocolContext;

import errors.ChecksumException;
import errors.EncodingException;
import errors.MalformedFrameException;
import errors.OverflowException;
import errors.ProtocolException;
import errors.StateException;
import errors.UnsupportedException;
import errors.VersionException;

public interface MessageHandler {
    void onHandshake(HandshakeMessage message, ProtocolContext context) throws ProtocolException;

    /**
     * Declares no checked exceptions, so implementations must handle or wrap any checked failure
     * raised while processing data messages.
     */
    void onData(DataMessage message, ProtocolContext context);

    void onPing(PingMessage message, ProtocolContext context) throws ProtocolException, UnsupportedException;

    void onClose(CloseMessage message, ProtocolContext context) throws ProtocolException;

    void onReset(ResetMessage message, ProtocolContext context)
            throws VersionException, OverflowException;

    void onHeader(HeaderMessage message, ProtocolContext context) throws VersionException,
            ProtocolException;

    /**
     * The widest throws clause here; a caller dispatching errors must handle all six listed
     * exception types.
     */
    void onError(ErrorMessage message, ProtocolContext context)
            throws EncodingException, MalformedFrameException, ChecksumException,
            StateException, VersionException, ProtocolException;

    void onFrame(Frame message, ProtocolContext context) throws ChecksumException, ProtocolException;

}
