/*
 * Passes position-to-key and key-to-position lookups from the selection code straight to
 * ItemsAdapter, which holds the mapping.
 */
package app.ui;

import androidx.annotation.NonNull;

import selection.KeyProvider;

public class StableKeyProvider extends KeyProvider<Long> {

    private final ItemsAdapter adapter;

    public StableKeyProvider(ItemsAdapter adapter) {
        super(1);
        this.adapter = adapter;
    }

    @NonNull
    @Override
    public Long getKey(int position) {
        return adapter.getSelectionKey(position);
    }

    @Override
    public int getPosition(@NonNull Long key) {
        return adapter.getPosition(key);
    }
}
