/*
 * Robolectric test that runs BookmarkAdapter inside a real RecyclerView fed from the BookmarkStore
 * singleton. It covers binding a row with and without an icon, and the click callback. It covers
 * removal through the adapter, which deletes from the store and sends a message through
 * EventManager. It also covers replacing the list and an out-of-range removal that only logs.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import bookmark.Bookmark;
import bookmark.BookmarkStore;
import event.EventManager;
import threads.server.R;

@RunWith(RobolectricTestRunner.class)
public class BookmarkAdapterTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.AppTheme);

    /**
     * Measures and lays out the list at 800 × 1600 so the layout manager binds rows, since before
     * that no holder exists. Returns null for a position that has no row.
     */
    private BookmarkAdapter.BookmarkHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        return (BookmarkAdapter.BookmarkHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void bookmarks() {
        BookmarkStore store = BookmarkStore.getInstance(context);
        // The singleton outlives a test in Robolectric's sandbox, so start from an empty store.
        store.getBookmarks().forEach(store::removeBookmark);
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        store.addBookmark("Home", "http://127.0.0.1/", icon);
        store.addBookmark("Docs", "http://127.0.0.1/docs", null);
        List<Bookmark> stored = store.getBookmarks();
        assertEquals(2, stored.size());

        List<Bookmark> clicked = new ArrayList<>();
        BookmarkAdapter adapter = new BookmarkAdapter(context, clicked::add);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // With no item animator, changed rows are rebound at once rather than through an animation
        // the test would have to wait for.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        adapter.setBookmarks(stored);

        BookmarkAdapter.BookmarkHolder first = row(list, 0);
        assertEquals("Home", first.title.getText().toString());
        assertEquals("http://127.0.0.1/", first.uri.getText().toString());
        Bitmap shown = ((BitmapDrawable) first.image.getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        // A stored icon is shown as it is, with no tint.
        assertNull(first.image.getColorFilter());

        BookmarkAdapter.BookmarkHolder second = row(list, 1);
        assertEquals("Docs", second.title.getText().toString());
        assertEquals("http://127.0.0.1/docs", second.uri.getText().toString());
        assertEquals(R.drawable.bookmark, shadowOf(second.image.getDrawable()).getCreatedFromResId());
        // Without an icon, the row falls back to the bookmark drawable, tinted SRC_ATOP with the
        // colour ColorGenerator.DEFAULT derives from the title.
        assertEquals(new PorterDuffColorFilter(ColorGenerator.DEFAULT.getColor("Docs"),
                PorterDuff.Mode.SRC_ATOP), second.image.getColorFilter());

        second.root.performClick();
        assertEquals(1, clicked.size());
        // The listener receives the bound bookmark, and sameItem matches it to the stored second
        // entry.
        assertTrue(clicked.get(0).sameItem(stored.get(1)));

        List<String> messages = new ArrayList<>();
        EventManager.getInstance(context).setListener(messages::add);
        adapter.removeBookmark(0);
        assertTrue(store.getBookmarks().get(0).sameItem(stored.get(1)));
        // The message is the bookmark_removed string filled in with the removed title.
        assertEquals(List.of(context.getString(R.string.bookmark_removed, "Home")), messages);

        adapter.setBookmarks(List.of(new Bookmark(stored.get(1).getId(), "Guide",
                "http://127.0.0.1/guide", null)));
        // The replacement keeps the second bookmark's id but changes its title and link. The list
        // shrinks to one row, which shows the new title.
        assertNull(row(list, 1));
        assertEquals("Guide", row(list, 0).title.getText().toString());

        adapter.removeBookmark(5);
        assertEquals(1, store.getBookmarks().size());
        assertEquals(1, messages.size());
        // An index past the end removes nothing and sends no message; the
        // IndexOutOfBoundsException becomes the throwable of the first BookmarkAdapter log entry.
        assertTrue(ShadowLog.getLogsForTag("BookmarkAdapter").get(0).throwable instanceof IndexOutOfBoundsException);
    }
}
