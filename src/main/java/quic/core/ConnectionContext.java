/*
 * A single close method, so QuicServer makes one from a method reference.
 */
package quic.core;

/**
 * A QUIC connection as its streams see it: a dialled ClientSession or a connection the listener
 * accepted.
 */
public interface ConnectionContext {

    void close();
}
