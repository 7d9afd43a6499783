/*
 * Builds the TLS identity in one constructor pass. Each identity gets a new P-256 key pair. The
 * host's Ed25519 key signs the prefix followed by the encoded EC public key. The host public key
 * and that signature go as a DER sequence into a critical extension, and the certificate is
 * self-signed with SHA256withECDSA. RemotePeerOption checks the extension with the same OID and
 * prefix constants and derives the peer id from the same encoding, so changing either side breaks
 * verification.
 */
package p2p.transport;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import com.google.protobuf.ByteString;

import elnedor.PeerId;
import proto.Crypto;

/**
 * A node's libp2p TLS identity (public libp2p TLS spec): a fresh P-256 key and its self-signed
 * certificate, which carries the libp2p Public Key Extension: the host's Ed25519 public key and
 * its signature over "libp2p-tls-handshake:" and the certificate's SubjectPublicKeyInfo.
 */
public class Identity {
    /**
     * RemotePeerOption looks up the extension by this same OID.
     */
    static final String EXTENSION_OID = "1.3.6.1.4.1.53594.1.1";
    /**
     * These bytes go before the SubjectPublicKeyInfo in the signed data, and the verifier prepends
     * the same bytes.
     */
    static final byte[] SIGNATURE_PREFIX = "libp2p-tls-handshake:".getBytes(StandardCharsets.US_ASCII);
    private static final long HOUR = 3600_000L;
    private final X509Certificate certificate;
    private final PrivateKey privateKey;
    private final PeerId peerId;

    /**
     * The certificate is valid from an hour ago (clock skew) for a year.
     */
    public Identity(Ed25519PrivateKeyParameters hostKey) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair keyPair = generator.generateKeyPair();
        // Only the certificate key is new; the host key, and with it the peer id, stays the same
        // across identities.
        byte[] publicKey = encodePublicKey(hostKey.generatePublicKey());
        // A public key's encoding is its DER SubjectPublicKeyInfo. These are the same bytes the
        // verifier takes from the certificate's TBS part.
        byte[] spki = keyPair.getPublic().getEncoded();
        Ed25519Signer signer = new Ed25519Signer();
        signer.init(true, hostKey);
        signer.update(SIGNATURE_PREFIX, 0, SIGNATURE_PREFIX.length);
        signer.update(spki, 0, spki.length);
        DERSequence signedKey = new DERSequence(new ASN1Encodable[]{
                new DEROctetString(publicKey), new DEROctetString(signer.generateSignature())});
        long now = System.currentTimeMillis();
        X500Name name = new X500Name("CN=libp2p");
        // The serial is 64 random bits. Issuer and subject are the same name, as self-signing
        // needs. The end of validity is now plus 24 × 365 hours, which is 365 days.
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name,
                new BigInteger(64, new SecureRandom()), new Date(now - HOUR), new Date(now + 24 * 365 * HOUR),
                name, keyPair.getPublic());
        try {
            // Marked critical, so X.509 verifiers that do not know the OID must reject the
            // certificate.
            builder.addExtension(new ASN1ObjectIdentifier(EXTENSION_OID), true, signedKey);
            certificate = new JcaX509CertificateConverter().getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(keyPair.getPrivate())));
        } catch (IOException | OperatorCreationException e) {
            // Builder and signer failures are wrapped, so the constructor throws only
            // GeneralSecurityException.
            throw new GeneralSecurityException(e);
        }
        privateKey = keyPair.getPrivate();
        peerId = PeerId.fromPubKey(publicKey);
    }

    /**
     * The libp2p protobuf PublicKey of an Ed25519 key; its identity multihash is the peer id.
     */
    public static byte[] encodePublicKey(Ed25519PublicKeyParameters key) {
        // Key type Ed25519 and the 32 raw key bytes. The peer id is derived from these protobuf
        // bytes, so the encoding must not change.
        return Crypto.PublicKey.newBuilder().setType(Crypto.KeyType.Ed25519)
                .setData(ByteString.copyFrom(key.getEncoded())).build().toByteArray();
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public PeerId getPeerId() {
        return peerId;
    }
}
