/*
 * Loads or creates the node's Ed25519 key once per process. The first getInstance writes a random
 * key if the file is missing, reads the file back and checks its length. It then derives the peer
 * id from the protobuf-encoded public key. Both values are final and are shared through the
 * singleton.
 */
package identity;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;

import common.InitializationException;
import elnedor.PeerId;
import p2p.transport.Identity;

/**
 * The node's Ed25519 host key and its peer id. The key is made once and kept in the app's
 * private files ("peer.key": the 32-byte private key).
 */
public class IdentityManager {
    private static final String KEY_FILE = "peer.key";
    private static IdentityManager instance;
    private final Ed25519PrivateKeyParameters privateKey;
    private final PeerId peerId;

    private IdentityManager(Context context) throws IOException, GeneralSecurityException, InitializationException {
        File file = new File(context.getFilesDir(), KEY_FILE);
        if (!file.exists()) {
            // A new key is written only when no file exists; an existing file is never
            // overwritten, even when it is invalid.
            Files.write(file.toPath(), new Ed25519PrivateKeyParameters(new SecureRandom()).getEncoded());
        }
        byte[] encoded = Files.readAllBytes(file.toPath());
        // A file of the wrong size stops startup with InitializationException instead of yielding
        // a different key.
        if (encoded.length != Ed25519PrivateKeyParameters.KEY_SIZE) {
            throw new InitializationException("invalid key file " + file);
        }
        privateKey = new Ed25519PrivateKeyParameters(encoded);
        // Identity derives its peer id the same way, from encodePublicKey's bytes, so this id
        // matches the one in the TLS certificate.
        peerId = PeerId.fromPubKey(Identity.encodePublicKey(privateKey.generatePublicKey()));
    }

    /**
     * A failed construction leaves instance null, so the next call tries again.
     */
    public static synchronized IdentityManager getInstance(Context context) throws IOException, GeneralSecurityException, InitializationException {
        if (instance == null) {
            instance = new IdentityManager(context);
        }
        return instance;
    }

    public PeerId getPeerId() {
        return peerId;
    }

    /**
     * The host key, from which p2p.transport.Identity makes the TLS certificate.
     */
    public Ed25519PrivateKeyParameters getPrivateKey() {
        return privateKey;
    }
}
