/*
 * Immutable value object holding one bookmark row as read back from storage.
 */
package bookmark;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * A stored bookmark: its row id, title, uri and optional icon.
 */
public class Bookmark {
    private final long id;
    private final String title;
    private final String uri;
    @Nullable
    private final Bitmap icon;

    public Bookmark(long id, String title, String uri, @Nullable Bitmap icon) {
        this.id = id;
        this.title = title;
        this.uri = uri;
        this.icon = icon;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    @Nullable
    public Bitmap getIcon() {
        return icon;
    }

    /**
     * True when both stand for the same stored bookmark, that is, they have the same id.
     */
    public boolean sameItem(Bookmark other) {
        // Only the id counts, so a copy with an edited title, uri or icon is still the same item.
        // equals is not overridden and compares identity.
        return id == other.id;
    }
}
