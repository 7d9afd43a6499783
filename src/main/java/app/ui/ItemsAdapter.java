/*
 * A RecyclerView adapter that shows ServiceItems by name and CID. It also acts as the
 * KeyPositionProvider that maps selection keys (item idx values) to positions and back. setItems
 * swaps the list and lets DiffUtil send only the changed rows. Each holder carries a
 * KeyItemDetails whose key is rebound with the row.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import service.ServiceItem;
import threads.server.R;

/**
 * The items list: one row per ServiceItem with its name and CID. Selection keys are the items'
 * idx values.
 */
public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemViewHolder>
        implements KeyPositionProvider {

    /**
     * The adapter's own list; callers' lists are copied in and never kept.
     */
    private final List<ServiceItem> items = new ArrayList<>();

    /**
     * Replaces the shown items; the diff is taken against the old list before it is replaced.
     */
    public void setItems(@NonNull List<ServiceItem> newItems) {
        // The callback sees the old list, so the diff must be taken before clear empties it.
        DiffUtil.DiffResult diffResult =
                DiffUtil.calculateDiff(new ItemDiffCallback(items, newItems));
        items.clear();
        items.addAll(newItems);
        // Dispatched after the list holds the new items, so rebinding reads the new contents.
        diffResult.dispatchUpdatesTo(this);
    }

    public long getSelectionKey(int position) {
        return items.get(position).getIdx();
    }

    /**
     * The position of the item with this idx, or RecyclerView.NO_POSITION when none is shown.
     */
    @Override
    public int getPosition(long key) {
        // A linear scan on every lookup; with duplicate idx values the first one wins.
        for (int position = 0; position < items.size(); position++) {
            if (items.get(position).getIdx() == key) {
                return position;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.items, parent, false);
        // The adapter itself is the provider that each row's details ask.
        return new ItemViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ServiceItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.cid.setText(item.getCid());
        // Reset on every bind, so a recycled holder reports the idx of its current item.
        holder.details.key = item.getIdx();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A row; its details carry the idx of the item bound last.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView cid;
        final KeyItemDetails details;

        ItemViewHolder(@NonNull View view, @NonNull KeyPositionProvider provider) {
            super(view);
            name = view.findViewById(R.id.name);
            cid = view.findViewById(R.id.cid);
            // Created once per holder and reused across binds.
            details = new KeyItemDetails(provider);
        }

        @NonNull
        public KeyItemDetails getItemDetails() {
            return details;
        }
    }
}
