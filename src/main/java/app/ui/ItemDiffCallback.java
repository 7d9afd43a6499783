/*
 * Tells DiffUtil how two ServiceItem lists differ by delegating identity to ServiceItem.sameItem
 * and content to ServiceItem.sameContent. Both lists are held by reference and read while the diff
 * is computed.
 */
package app.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import service.ServiceItem;

/**
 * Compares ServiceItem lists for DiffUtil. getOldListSize and getNewListSize report the old and
 * new sizes.
 */
public class ItemDiffCallback extends DiffUtil.Callback {
    private final List<ServiceItem> oldList;
    private final List<ServiceItem> newList;


    public ItemDiffCallback(List<ServiceItem> oldList, List<ServiceItem> newList) {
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


    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

        final ServiceItem oldServiceItem = oldList.get(oldItemPosition);
        final ServiceItem newServiceItem = newList.get(newItemPosition);

        // DiffUtil asks this only for pairs areItemsTheSame matched; false makes it report a
        // change so the row is rebound.
        return oldServiceItem.sameContent(newServiceItem);
    }


    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

        final ServiceItem oldServiceItem = oldList.get(oldItemPosition);
        final ServiceItem newServiceItem = newList.get(newItemPosition);

        return oldServiceItem.sameItem(newServiceItem);
    }

}
