/*
 * Wraps a SPHINCS-256 public key, decoded from an X.509 SubjectPublicKeyInfo, as a JCA PublicKey.
 * init takes the tree-digest OID from the SPHINCS256KeyParams in the algorithm identifier and
 * decodes the key through Bouncy Castle's PublicKeyFactory. getEncoded rebuilds a
 * SubjectPublicKeyInfo from those two fields. equals and hashCode use the digest OID and the raw
 * key bytes, the same pair SphincsPrivateKey compares.
 */
package a7;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.pqc.asn1.PQCObjectIdentifiers;
import org.bouncycastle.pqc.asn1.SPHINCS256KeyParams;
import org.bouncycastle.pqc.crypto.sphincs.SPHINCSPublicKeyParameters;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.util.Arrays;

public class SphincsPublicKey implements PublicKey, Key {


    /**
     * Transient: default Java serialization keeps none of these fields.
     */
    private transient ASN1ObjectIdentifier params;
    /**
     * The decoded key; its getKeyData bytes feed equals, hashCode and the fallback encoding.
     */
    private transient SPHINCSPublicKeyParameters keyParams;


    public SphincsPublicKey(SubjectPublicKeyInfo keyInfo) throws IOException {
        init(keyInfo);
    }

    private void init(SubjectPublicKeyInfo keyInfo) throws IOException {
        // The parameters come from the algorithm identifier's own parameters; equals and hashCode
        // compare them.
        SPHINCS256KeyParams oid = SPHINCS256KeyParams.getInstance(keyInfo.getAlgorithm().getParameters());
        // Only the OID is kept, so the fallback encoding puts it back with no digest parameters.
        params = oid.getTreeDigest().getAlgorithm();

        // Throws ClassCastException when the decoded key is not a SPHINCSPublicKeyParameters.
        keyParams = (SPHINCSPublicKeyParameters) PublicKeyFactory.createKey(keyInfo);
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof SphincsPublicKey) {
            SphincsPublicKey other = (SphincsPublicKey) o;

            if (!params.equals(other.params)) {
                return false;
            }

            // Compares the key bytes by content, not by array identity.
            if (!Arrays.areEqual(keyParams.getKeyData(), other.keyParams.getKeyData())) {
                return false;
            }

            return true;
        }

        return false;
    }


    @Override
    public final String getAlgorithm() {
        return "SPHINCS-256";
    }


    @Override
    public byte[] getEncoded() {

        try {
            ASN1Object publicKeyInfo;
            // Without a tree digest, the identifier is rebuilt here from sphincs256 and the stored
            // params.
            if (keyParams.getTreeDigest() != null) {
                publicKeyInfo = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(keyParams);
            } else {
                // The outer identifier is sphincs256, and its parameters are the stored digest OID
                // wrapped in SPHINCS256KeyParams.
                AlgorithmIdentifier algId = new AlgorithmIdentifier(PQCObjectIdentifiers.sphincs256, new SPHINCS256KeyParams(new AlgorithmIdentifier(this.params)));

                // The raw key bytes become the subjectPublicKey BIT STRING.
                publicKeyInfo = new SubjectPublicKeyInfo(algId, keyParams.getKeyData());
            }

            return publicKeyInfo.getEncoded();

        } catch (IOException e) {
            // Callers get null, not an exception, when encoding fails.
            return null;
        }
    }


    @Override
    public String getFormat() {
        // Matches getEncoded, which yields a SubjectPublicKeyInfo, the structure X.509 uses for
        // public keys.
        return "X.509";
    }


    /**
     * Combines the same two parts equals compares, so equal keys hash equally; e.g. 5 and 2 give 5
     * + 2 × 37 = 79.
     */
    @Override
    public int hashCode() {
        return params.hashCode() + Arrays.hashCode(keyParams.getKeyData()) * 37;
    }
}
