package quic.tls;

/**
 * TLS settings of a client connection beyond its certificate and key. None are needed yet, so
 * callers pass null.
 */
public final class TlsConfig {
}
