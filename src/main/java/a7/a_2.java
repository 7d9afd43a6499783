package a7;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;

import k6.e_2;
import k6.h_2;

import t5.d0_2;
import t5.q1_2;
import t5.s_2;
import t5.u_2;

public class a_2 implements PrivateKey, Key {


    /**
     * Transient: default Java serialization keeps none of these fields.
     */
    private transient u_2 params;
    private transient r6.b_2 keyParams;

    private transient d0_2 attributes;


    public a_2(y5.b_2 privateKeyInfo) throws IOException {
        init(privateKeyInfo);
    }

    private void init(y5.b_2 keyInfo) throws IOException {
        attributes = keyInfo.k();

        // The parameters come from the algorithm identifier's own parameters; equals and hashCode
        // compare them.
        h_2 oid = h_2.k(keyInfo.m().m());
        params = oid.l().k();

        // Throws ClassCastException when the decoded key is not an r6.b_2.
        keyParams = (r6.b_2) s6.a_2.b(keyInfo);
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof a_2) {
            a_2 other = (a_2) o;


            if (!params.q(other.params)) {
                return false;
            }

            if (!f7.a_2.a(keyParams.b(), other.keyParams.b())) {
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
            s_2 privateKeyInfo;
            // Without a(), the algorithm identifier is rebuilt here from e_2.r and the stored
            // params, and the attributes are kept.
            if (keyParams.a() != null) {
                privateKeyInfo = s6.b_2.a(keyParams, attributes);
            } else {
                z5.a_2 algId = new z5.a_2(e_2.r, new h_2(new z5.a_2(this.params)));

                privateKeyInfo = new y5.b_2(algId, new q1_2(keyParams.b()), attributes);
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


    @Override
    public int hashCode() {
        // Uses the same two parts as equals, so equal keys hash equally.
        return params.hashCode() + f7.a_2.j(keyParams.b()) * 37;
    }
}
