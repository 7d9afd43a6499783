/*
 * Holds a Cid together with a long size; both fields are final.
 */
package elnedor;

public class CidWithSize {
    private final Cid cid;
    private final long size;

    public CidWithSize(Cid cid, long size) {
        this.cid = cid;
        this.size = size;
    }

    public Cid getCid() {
        return cid;
    }

    public long getSize() {
        return size;
    }
}
