/*
 * Replaces chain validation with a single check used for both the client and the server side. The
 * one certificate must be in date and verify under its own key. The host key in its extension must
 * have signed the prefix plus the SubjectPublicKeyInfo. That key's peer id must equal the one
 * given at construction. Every failure surfaces as CertificateException, which makes the TLS
 * handshake reject the peer.
 */
package p2p.transport;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.TBSCertificate;

import elnedor.PeerId;
import proto.Crypto;
import records.RecordValidator;

/**
 * Trusts only the libp2p TLS certificate of the expected peer (public libp2p TLS spec): one
 * valid, self-signed certificate whose libp2p Public Key Extension holds an Ed25519 host key that
 * signed the certificate's SubjectPublicKeyInfo, and whose peer id, derived from that host key, is
 * the expected one.
 */
public class RemotePeerOption implements X509TrustManager {
    private final PeerId expected;

    public RemotePeerOption(PeerId expected) {
        this.expected = expected;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        check(chain);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        check(chain);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Empty: no issuer is trusted; only a self-signed certificate that passes check is
        // accepted.
        return new X509Certificate[0];
    }

    private void check(X509Certificate[] chain) throws CertificateException {
        // Refuses an empty chain and a chain with intermediates; only one self-signed certificate
        // passes.
        if (chain == null || chain.length != 1) {
            throw new CertificateException("expected exactly one certificate");
        }
        X509Certificate certificate = chain[0];
        certificate.checkValidity();
        // getExtensionValue returns the value wrapped in a DER OCTET STRING, hence the extra
        // unwrap below.
        byte[] extension = certificate.getExtensionValue(Identity.EXTENSION_OID);
        if (extension == null) {
            throw new CertificateException("no libp2p public key extension");
        }
        PeerId peerId;
        try {
            // Checks the self-signature only; the link to the host key is checked next.
            certificate.verify(certificate.getPublicKey());
            ASN1Sequence signedKey = ASN1Sequence.getInstance(ASN1OctetString.getInstance(extension).getOctets());
            byte[] publicKey = ASN1OctetString.getInstance(signedKey.getObjectAt(0)).getOctets();
            byte[] signature = ASN1OctetString.getInstance(signedKey.getObjectAt(1)).getOctets();
            // The SubjectPublicKeyInfo is re-encoded from the TBS part, giving the same bytes that
            // Identity signed.
            byte[] spki = TBSCertificate.getInstance(certificate.getTBSCertificate()).getSubjectPublicKeyInfo().getEncoded();
            if (!RecordValidator.verify(Crypto.PublicKey.parseFrom(publicKey), Identity.SIGNATURE_PREFIX, spki, signature)) {
                throw new CertificateException("invalid libp2p signature");
            }
            peerId = PeerId.fromPubKey(publicKey);
        } catch (CertificateException e) {
            throw e;
        } catch (Exception e) {
            throw new CertificateException(e);
        }
        // Compared last, so a validly signed certificate of a different peer is still refused.
        if (!peerId.equals(expected)) {
            throw new CertificateException("peer " + peerId + " is not the expected " + expected);
        }
    }
}
