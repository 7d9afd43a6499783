package selection;

import android.view.MotionEvent;

/**
 * Stand-in for androidx.recyclerview.selection.ItemDetailsLookup (recyclerview-selection is not
 * served): only the members the app's files call. Maps a touch to the details of the item under it.
 */
public abstract class DetailsLookup<K> {

    /**
     * The details of the item under the event, or null when there is none.
     */
    public abstract Details<K> getItemDetails(MotionEvent e);

    /**
     * One item's position, selection key and touch regions.
     */
    public abstract static class Details<K> {

        public abstract int getPosition();

        public abstract K getSelectionKey();

        /**
         * Abstract here, like inDragRegion; the library's versions return false by default.
         */
        public abstract boolean inSelectionHotspot(MotionEvent e);

        public abstract boolean inDragRegion(MotionEvent e);
    }
}
