/*
 * validate takes a record key and value as received and returns a DhtRecord only after four checks
 * in turn: the key prefix, that the entry's public key yields the key's peer id, the Ed25519
 * signature through verify, and the validity time. compare then ranks two valid records by
 * sequence and validity. Every method is static and keeps no state.
 */
package records;

import com.google.protobuf.ByteString;

import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;

import elnedor.PeerId;
import host.DhtRecord;
import proto.Crypto;
import proto.IpnsEntry;

/**
 * Validates and orders IPNS-style DHT records (kad-dht "Validate" and "Select"): the key is
 * "/ipns/" and a binary peer id, the value an IpnsEntry signed with that peer's Ed25519 key.
 */
public final class RecordValidator {
    private static final byte[] PREFIX = "/ipns/".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SIGNATURE_PREFIX = "ipns-signature:".getBytes(StandardCharsets.UTF_8);

    private RecordValidator() {
    }

    /**
     * Returns the record, or throws when the key is no IPNS key, the entry's key belongs to another
     * peer, the signature does not verify or the validity has passed.
     */
    public static DhtRecord validate(byte[] key, byte[] value) throws Exception {
        // A key that is just "/ipns/" is refused too, as no peer id follows; the length test also
        // keeps copyOf from padding a short key.
        if (key.length <= PREFIX.length || !Arrays.equals(PREFIX, Arrays.copyOf(key, PREFIX.length))) {
            throw new IllegalArgumentException("not an IPNS key");
        }
        PeerId peerId = PeerId.fromBytes(Arrays.copyOfRange(key, PREFIX.length, key.length));
        IpnsEntry entry = IpnsEntry.parseFrom(value);
        // Checked before the signature, so an entry carrying another peer's key is refused without
        // verifying.
        if (!PeerId.fromPubKey(entry.getPubKey().toByteArray()).equals(peerId)) {
            throw new IllegalArgumentException("record key of another peer");
        }
        Crypto.PublicKey publicKey = Crypto.PublicKey.parseFrom(entry.getPubKey());
        // The signed bytes are the entry serialised again with signatureV2 cleared; verify puts
        // "ipns-signature:" in front of them.
        byte[] signed = entry.toBuilder().setSignatureV2(ByteString.EMPTY).build().toByteArray();
        if (!verify(publicKey, SIGNATURE_PREFIX, signed, entry.getSignatureV2().toByteArray())) {
            throw new IllegalArgumentException("invalid record signature");
        }
        // The validity text must parse as an ISO-8601 instant, or Instant.parse throws
        // DateTimeParseException; a validity exactly equal to now still passes.
        Instant validity = Instant.parse(entry.getValidity().toStringUtf8());
        if (validity.isBefore(Instant.now())) {
            throw new IllegalArgumentException("record expired");
        }
        return new DhtRecord(entry.getValue().toByteArray(), entry.getSequence(), validity);
    }

    /**
     * Whether the key signed the prefix followed by the message. Ed25519 keys are the raw 32 bytes;
     * other key types are refused with an IllegalArgumentException.
     */
    public static boolean verify(Crypto.PublicKey key, byte[] prefix, byte[] message, byte[] signature) {
        if (key.getType() != Crypto.KeyType.Ed25519) {
            throw new IllegalArgumentException("unsupported key type " + key.getType());
        }
        Ed25519Signer verifier = new Ed25519Signer();
        // false initialises the signer for verifying rather than signing.
        verifier.init(false, new Ed25519PublicKeyParameters(key.getData().toByteArray()));
        verifier.update(prefix, 0, prefix.length);
        verifier.update(message, 0, message.length);
        return verifier.verifySignature(signature);
    }

    /**
     * -1 when the candidate is better: a higher sequence, or the same one with a later validity;
     * 1 when the current record is better, 0 when they are even.
     */
    public static int compare(DhtRecord current, DhtRecord candidate) {
        // Unsigned, so a sequence stored as a negative long counts as larger: current 5 against
        // candidate -1 gives -1, and the candidate wins.
        int order = Long.compareUnsigned(current.sequence(), candidate.sequence());
        if (order == 0) {
            order = current.validity().compareTo(candidate.validity());
        }
        // signum folds compareTo's magnitude into -1, 0 or 1.
        return Integer.signum(order);
    }
}
