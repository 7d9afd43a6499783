/*
 * Constant names must match kwik's TlsConstants.CipherSuite names, because QuicConnection looks
 * them up by name.
 */
package quic.crypto;

/**
 * The TLS 1.3 cipher suites a QUIC connection may offer (named as in RFC 8446 and in kwik's agent15).
 */
public enum CipherSuite {
    TLS_AES_128_GCM_SHA256
}
