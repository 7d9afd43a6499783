/*
 * Wraps a SPHINCS-256 private key, decoded from a PKCS#8 PrivateKeyInfo, as a JCA PrivateKey. The
 * constructor's init keeps the info's attributes, takes the tree-digest OID out of the
 * SPHINCS256KeyParams in the algorithm identifier, and decodes the key through Bouncy Castle's
 * PrivateKeyFactory. getEncoded turns these fields back into a PrivateKeyInfo, while equals and
 * hashCode use only the digest OID and the raw key bytes.
 */
package a7;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.pqc.asn1.PQCObjectIdentifiers;
import org.bouncycastle.pqc.asn1.SPHINCS256KeyParams;
import org.bouncycastle.pqc.crypto.sphincs.SPHINCSPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.util.Arrays;

public class SphincsPrivateKey implements PrivateKey, Key {


    /**
     * Transient: default Java serialization keeps none of these fields.
     */
    private transient ASN1ObjectIdentifier params;
    /**
     * The decoded key; its getKeyData bytes feed equals, hashCode and the fallback encoding.
     */
    private transient SPHINCSPrivateKeyParameters keyParams;

    /**
     * Read from the info and passed back unchanged into getEncoded; equals and hashCode leave it
     * out, so keys that differ only in attributes are equal.
     */
    private transient ASN1Set attributes;


    public SphincsPrivateKey(PrivateKeyInfo privateKeyInfo) throws IOException {
        init(privateKeyInfo);
    }

    private void init(PrivateKeyInfo keyInfo) throws IOException {
        attributes = keyInfo.getAttributes();

        // The parameters come from the algorithm identifier's own parameters; equals and hashCode
        // compare them.
        SPHINCS256KeyParams oid = SPHINCS256KeyParams.getInstance(keyInfo.getPrivateKeyAlgorithm().getParameters());
        // Only the digest's OID is kept, not its parameters, so the fallback encoding rebuilds the
        // digest identifier without parameters.
        params = oid.getTreeDigest().getAlgorithm();

        // Throws ClassCastException when the decoded key is not a SPHINCSPrivateKeyParameters.
        keyParams = (SPHINCSPrivateKeyParameters) PrivateKeyFactory.createKey(keyInfo);
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof SphincsPrivateKey) {
            SphincsPrivateKey other = (SphincsPrivateKey) o;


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
            ASN1Object privateKeyInfo;
            // Without a tree digest, the identifier is rebuilt here from sphincs256 and the stored
            // params, and the attributes are kept.
            if (keyParams.getTreeDigest() != null) {
                privateKeyInfo = PrivateKeyInfoFactory.createPrivateKeyInfo(keyParams, attributes);
            } else {
                // sphincs256 is the outer algorithm, and its parameters wrap the stored digest
                // OID, the same shape init reads.
                AlgorithmIdentifier algId = new AlgorithmIdentifier(PQCObjectIdentifiers.sphincs256, new SPHINCS256KeyParams(new AlgorithmIdentifier(this.params)));

                // The key bytes become the privateKey OCTET STRING as they are.
                privateKeyInfo = new PrivateKeyInfo(algId, new DEROctetString(keyParams.getKeyData()), attributes);
            }

            return privateKeyInfo.getEncoded();

        } catch (IOException e) {
            // Callers get null, not an exception, when encoding fails.
            return null;
        }
    }


    @Override
    public String getFormat() {
        return "PKCS#8";
    }


    /**
     * E.g. an OID hash of 5 and a key-bytes hash of 2 give 5 + 2 × 37 = 79; an overflow simply
     * wraps.
     */
    @Override
    public int hashCode() {
        // Uses the same two parts as equals, so equal keys hash equally.
        return params.hashCode() + Arrays.hashCode(keyParams.getKeyData()) * 37;
    }
}
