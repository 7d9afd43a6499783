/*
 * Selection details for one row, identified by a long key that the owner writes into the public
 * field. The position is not stored but asked of the KeyPositionProvider on each call, so it
 * follows the row as the list changes.
 */
package app.ui;

import android.view.MotionEvent;

import selection.DetailsLookup;

public class KeyItemDetails extends DetailsLookup.Details<Long> {

    public long key;
    private final KeyPositionProvider positionProvider;

    KeyItemDetails(KeyPositionProvider keyPositionProvider) {
        positionProvider = keyPositionProvider;
    }


    @Override
    public int getPosition() {
        return positionProvider.getPosition(key);
    }

    @Override
    public boolean inSelectionHotspot(MotionEvent e) {
        return false;
    }

    @Override
    public boolean inDragRegion(MotionEvent e) {
        return true;
    }

    @Override
    public Long getSelectionKey() {
        return key;
    }
}
