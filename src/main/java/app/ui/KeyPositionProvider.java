/*
 * Resolves a long selection key to its current adapter position for KeyItemDetails.
 */
package app.ui;

public interface KeyPositionProvider {

    int getPosition(long key);
}
