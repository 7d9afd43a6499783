/*
 * Ignores scope; the library validates and stores it.
 */
package selection;

/**
 * Stand-in for androidx.recyclerview.selection.ItemKeyProvider (recyclerview-selection is not
 * served): only the members the app's files call. Maps adapter positions to selection keys and back.
 */
public abstract class KeyProvider<K> {

    /**
     * The scope says which keys the provider can map, as in the library: 0 mapped, 1 cached.
     * Nothing in the app reads it.
     */
    protected KeyProvider(int scope) {
    }

    public abstract K getKey(int position);

    public abstract int getPosition(K key);
}
