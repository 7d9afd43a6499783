/*
 * Labels a connection's flavour only; QuicConnection stores it and always speaks version 1.
 */
package quic.core;

/**
 * The QUIC flavour of an address: PROXIED is quic-v1 (461), DIRECT is quic (460), LOCAL is an
 * address found on the local network (built as quic-v1 too).
 */
public enum NetworkType {
    DIRECT,
    PROXIED,
    LOCAL
}
