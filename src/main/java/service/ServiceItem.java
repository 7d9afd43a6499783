package service;

import androidx.annotation.NonNull;

/**
 * One stored item: its row id, the idx of its parent, its name, the CID of its node and the size
 * of its data in bytes.
 */
public class ServiceItem {
    private final long idx;
    private final long parent;
    @NonNull
    private final String name;
    @NonNull
    private final String cid;
    private final long size;

    public ServiceItem(long idx, long parent, @NonNull String name, @NonNull String cid, long size) {
        this.idx = idx;
        this.parent = parent;
        this.name = name;
        this.cid = cid;
        this.size = size;
    }

    public long getIdx() {
        return idx;
    }

    public long getParent() {
        return parent;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getCid() {
        return cid;
    }

    public long getSize() {
        return size;
    }

    /**
     * The same row of the items table.
     */
    public boolean sameItem(@NonNull ServiceItem other) {
        return idx == other.idx;
    }

    /**
     * The same shown fields: name and CID.
     */
    public boolean sameContent(@NonNull ServiceItem other) {
        return name.equals(other.name) && cid.equals(other.cid);
    }
}
