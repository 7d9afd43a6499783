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

        a_2 priv = new a_2(privInfo);
        b_2 pub = new b_2(pubInfo);
        assertArrayEquals(privInfo.getEncoded(), priv.getEncoded());
        assertArrayEquals(pubInfo.getEncoded(), pub.getEncoded());

        a_2 priv2 = new a_2(PrivateKeyInfo.getInstance(priv.getEncoded()));
        b_2 pub2 = new b_2(SubjectPublicKeyInfo.getInstance(pub.getEncoded()));
        assertEquals(priv, priv2);
        assertEquals(priv.hashCode(), priv2.hashCode());
        assertEquals(pub, pub2);
        assertEquals(pub.hashCode(), pub2.hashCode());

        AsymmetricCipherKeyPair other = pair();
        assertNotEquals(priv, new a_2(PrivateKeyInfoFactory.createPrivateKeyInfo(other.getPrivate())));
        assertNotEquals(pub, new b_2(SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(other.getPublic())));
        assertNotEquals(priv, pub);
    }
}
