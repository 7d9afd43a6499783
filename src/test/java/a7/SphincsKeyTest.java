/*
 * Round-trips SPHINCS-256 keys through SphincsPrivateKey and SphincsPublicKey. Each wraps a Bouncy
 * Castle PrivateKeyInfo or SubjectPublicKeyInfo, and getEncoded must give back exactly that info's
 * encoding. Keys rebuilt from the encoding must be equal and have equal hash codes. Keys from a
 * second pair must compare unequal, as must a private key against a public one, so equality
 * follows the encoded content and the kind of key.
 */
package a7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.security.SecureRandom;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SHA3Digest;
import org.bouncycastle.pqc.crypto.sphincs.SPHINCS256KeyGenerationParameters;
import org.bouncycastle.pqc.crypto.sphincs.SPHINCS256KeyPairGenerator;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import org.junit.Test;

public class SphincsKeyTest {

    /**
     * Each call seeds a new SecureRandom, so two calls yield different pairs; SHA3-256 is the
     * digest given to the SPHINCS-256 generator.
     */
    private static AsymmetricCipherKeyPair pair() {
        SPHINCS256KeyPairGenerator gen = new SPHINCS256KeyPairGenerator();
        gen.init(new SPHINCS256KeyGenerationParameters(new SecureRandom(), new SHA3Digest(256)));
        return gen.generateKeyPair();
    }

    @Test
    public void keysWrapTheirEncodingAndCompareByContent() throws Exception {
        AsymmetricCipherKeyPair kp = pair();
        PrivateKeyInfo privInfo = PrivateKeyInfoFactory.createPrivateKeyInfo(kp.getPrivate());
        SubjectPublicKeyInfo pubInfo = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(kp.getPublic());

        SphincsPrivateKey priv = new SphincsPrivateKey(privInfo);
        SphincsPublicKey pub = new SphincsPublicKey(pubInfo);
        assertArrayEquals(privInfo.getEncoded(), priv.getEncoded());
        assertArrayEquals(pubInfo.getEncoded(), pub.getEncoded());

        // Parsing the encoding back gives fresh info objects, so these keys share no instance with
        // the first ones and equality must come from content.
        SphincsPrivateKey priv2 = new SphincsPrivateKey(PrivateKeyInfo.getInstance(priv.getEncoded()));
        SphincsPublicKey pub2 = new SphincsPublicKey(SubjectPublicKeyInfo.getInstance(pub.getEncoded()));
        assertEquals(priv, priv2);
        assertEquals(priv.hashCode(), priv2.hashCode());
        assertEquals(pub, pub2);
        assertEquals(pub.hashCode(), pub2.hashCode());

        AsymmetricCipherKeyPair other = pair();
        assertNotEquals(priv, new SphincsPrivateKey(PrivateKeyInfoFactory.createPrivateKeyInfo(other.getPrivate())));
        assertNotEquals(pub, new SphincsPublicKey(SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(other.getPublic())));
        assertNotEquals(priv, pub);
    }
}
