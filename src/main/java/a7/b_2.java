package a7;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;

import k6.e_2;
import k6.h_2;

import s6.d_2;

import t5.s_2;
import t5.u_2;

public class b_2 implements PublicKey, Key {


    /**
     * Transient: default Java serialization keeps none of these fields.
     */
    private transient u_2 params;
    private transient r6.c_2 keyParams;


    public b_2(z5.b_2 keyInfo) throws IOException {
        init(keyInfo);
    }

    private void init(z5.b_2 keyInfo) throws IOException {
        // The parameters come from the algorithm identifier's own parameters; equals and hashCode
        // compare them.
        h_2 oid = h_2.k(keyInfo.k().m());
        params = oid.l().k();

        // Throws ClassCastException when the decoded key is not an r6.c_2.
        keyParams = (r6.c_2) s6.c_2.a(keyInfo);
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof b_2) {
            b_2 other = (b_2) o;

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
            // params.
            if (keyParams.a() != null) {
                privateKeyInfo = d_2.a(keyParams);
            } else {
                z5.a_2 algId = new z5.a_2(e_2.r, new h_2(new z5.a_2(this.params)));

                privateKeyInfo = new z5.b_2(algId, keyParams.b());
            }

            return privateKeyInfo.getEncoded();

        } catch (IOException e) {
            // Callers get null, not an exception, when encoding fails.
            return null;
        }
    }


    @Override
    public String getFormat() {
        return "X.509";
    }


    @Override
    public int hashCode() {
        return params.hashCode() + f7.a_2.j(keyParams.b()) * 37;
    }
}
