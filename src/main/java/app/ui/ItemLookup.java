/*
 * Maps a touch to the selection details of the ItemsAdapter row under it, by finding the child
 * view at the event's coordinates and asking its ItemViewHolder. It returns null while disabled,
 * over empty space, or over a holder of another type.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import selection.DetailsLookup;

public class ItemLookup extends DetailsLookup<Long> {

    private final RecyclerView recyclerView;
    private boolean enabled;

    public ItemLookup(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        enabled = true;
    }

    /**
     * Starts true; passing false makes every lookup return null until it is set back.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public DetailsLookup.Details<Long> getItemDetails(MotionEvent motionEvent) {
        if (enabled) {
            View view = recyclerView.findChildViewUnder(
                    motionEvent.getX(),
                    motionEvent.getY());
            if (view != null) {
                RecyclerView.ViewHolder holder =
                        recyclerView.getChildViewHolder(view);
                if (holder instanceof ItemsAdapter.ItemViewHolder) {
                    return ((ItemsAdapter.ItemViewHolder) holder).getItemDetails();

                }
            }
        }
        return null;
    }
}
