/*
 * Immutable row for the items list. sameItem matches by row id and sameContent by name and CID, so
 * a renamed row is the same item with new content.
 */
package service;

import androidx.annotation.NonNull;

/**
 * One stored item as the list shows it: its row id, its name and the CID of its node.
 */
public class ServiceItem {
    private final long idx;
    @NonNull
    private final String name;
    @NonNull
    private final String cid;

    public ServiceItem(long idx, @NonNull String name, @NonNull String cid) {
        this.idx = idx;
        this.name = name;
        this.cid = cid;
    }

    public long getIdx() {
        return idx;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getCid() {
        return cid;
    }

    /**
     * The same row of the items table.
     */
    public boolean sameItem(@NonNull ServiceItem other) {
        // Two rows with equal name and CID but different ids are still different items.
        return idx == other.idx;
    }

    /**
     * The same shown fields: name and CID.
     */
    public boolean sameContent(@NonNull ServiceItem other) {
        return name.equals(other.name) && cid.equals(other.cid);
    }
}
