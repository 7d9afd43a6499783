/*
 * Enum of codec codes. The static block fills BY_CODE once from values(), and fromCode throws
 * IllegalStateException for any code not in that table.
 */
package elnedor;

import android.util.SparseArray;

public enum Multicodec {

    IDENTITY(0),
    RAW(0x55),
    DagProtobuf(0x70),
    DagCbor(0x71),
    Libp2pKey(0x72);

    /**
     * Keyed by the int code, so lookups avoid boxing.
     */
    private static final SparseArray<Multicodec> BY_CODE = new SparseArray<>();

    static {
        for (Multicodec ipld : Multicodec.values()) {
            BY_CODE.put(ipld.getCode(), ipld);
        }
    }

    private final int code;

    Multicodec(int code) {
        this.code = code;
    }

    public static Multicodec fromCode(int code) {
        Multicodec ipld = BY_CODE.get(code);
        if (ipld == null) {
            throw new IllegalStateException("No IPLD with codec: " + code);
        }
        return ipld;
    }

    public int getCode() {
        return code;
    }
}
