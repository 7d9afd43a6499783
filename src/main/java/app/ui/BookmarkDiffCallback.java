/*
 * Tells DiffUtil how two bookmark lists differ: identity comes from Bookmark.sameItem, while
 * content equality compares id, URI and title. Both lists are held by reference and read while
 * calculateDiff runs, so neither may change before it returns.
 */
package app.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

import bookmark.Bookmark;

/**
 * Compares bookmark lists for DiffUtil. getOldListSize and getNewListSize report the old and new list
 * sizes.
 */
public class BookmarkDiffCallback extends DiffUtil.Callback {
    private final List<Bookmark> oldList;
    private final List<Bookmark> newList;


    public BookmarkDiffCallback(List<Bookmark> oldList, List<Bookmark> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    /**
     * Identity check first, then id plus null-safe URI and title equality; the icon is not
     * compared, so a change only to the icon does not cause a rebind.
     */
    private boolean sameBookmark(Bookmark oldBookmark, Bookmark newBookmark) {
        if (oldBookmark == newBookmark) {
            return true;
        } else return oldBookmark.getId() == newBookmark.getId() &&
                Objects.equals(oldBookmark.getUri(), newBookmark.getUri()) &&
                Objects.equals(oldBookmark.getTitle(), newBookmark.getTitle());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Bookmark oldBookmark = oldList.get(oldItemPosition);
        Bookmark newBookmark = newList.get(newItemPosition);
        return sameBookmark(oldBookmark, newBookmark);
    }


    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Bookmark oldBookmark = oldList.get(oldItemPosition);
        Bookmark newBookmark = newList.get(newItemPosition);
        // DiffUtil calls areContentsTheSame only for pairs this returns true for.
        return oldBookmark.sameItem(newBookmark);
    }

}
