/*
 * Shows bookmarks in a RecyclerView: setBookmarks diffs a new list against the adapter's own copy
 * and dispatches the changes, and onCreateViewHolder and onBindViewHolder then fill each row with
 * title, URI and either the bookmark's icon or a tinted placeholder. Tapping a row hands its
 * Bookmark to the BookmarkClickListener given at construction. removeBookmark deletes the bookmark
 * at a position from BookmarkStore and posts a message naming it through EventManager. Failures in
 * the listener and in removal are caught and logged, not thrown.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import bookmark.Bookmark;
import bookmark.BookmarkStore;
import event.EventManager;
import logging.LogUtils;
import threads.server.R;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkHolder> {
    private static final String TAG = "BookmarkAdapter";
    final private Context context;
    @NonNull
    final private BookmarkClickListener listener;
    /**
     * The adapter's own list; setBookmarks copies the caller's elements into it, so later changes
     * to the caller's list do not show here until setBookmarks is called again.
     */
    private final List<Bookmark> bookmarks = new ArrayList<>();

    public BookmarkAdapter(Context context,
                           @NonNull BookmarkClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Anything the listener throws is logged here, so it does not propagate out of the row's click
     * callback.
     */
    private void onItemClick(@NonNull Bookmark bookmark, View v) {
        try {
            listener.onClick(bookmark);
        } catch (Throwable e) {
            LogUtils.error(TAG, e);
        }
    }


    /**
     * Removes from the store, not from this adapter's list; the row stays until setBookmarks
     * supplies a list without it. The title is read before removal so the message can name it. An
     * out-of-range position throws inside the try and is only logged.
     */
    public void removeBookmark(int position) {
        try {
            Bookmark bookmark = bookmarks.get(position);
            if (bookmark != null) {
                String name = bookmark.getTitle();
                BookmarkStore.getInstance(context).removeBookmark(bookmark);

                EventManager.getInstance(context).postMessage(context.getString(R.string.bookmark_removed, name));
            }
        } catch (Throwable throwable) {
            LogUtils.error(TAG, throwable);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BookmarkHolder holder, final int position) {
        final Bookmark bookmark = bookmarks.get(position);

        try {
            holder.title.setText(bookmark.getTitle());
            holder.uri.setText(bookmark.getUri());

            Bitmap image = bookmark.getIcon();


            // Holders are recycled, so a tint left over from the placeholder branch must be
            // cleared before a real icon is shown, or the bitmap would be colored.
            if (image != null) {
                holder.image.clearColorFilter();
                holder.image.setImageBitmap(image);
            } else {
                // With no icon, the placeholder drawable is tinted with a color ColorGenerator
                // derives from the title.
                int color = ColorGenerator.DEFAULT.getColor(bookmark.getTitle());
                holder.image.setImageResource(R.drawable.bookmark);
                holder.image.setColorFilter(color);
            }
            holder.root.setClickable(true);
            holder.root.setFocusable(false);
            // The listener is reattached on every bind so a recycled holder reports the bookmark
            // it now shows, not one it showed earlier.
            holder.root.setOnClickListener((v) -> onItemClick(bookmark, v));

        } catch (Throwable e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * viewType is the layout resource id returned by getItemViewType, so it is inflated directly.
     */
    @NonNull
    @Override
    public BookmarkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        return new BookmarkHolder(itemView);
    }

    /**
     * The diff must be computed before the list is cleared, because BookmarkDiffCallback reads
     * this.bookmarks as the old list; clearing first would make every row look new.
     */
    public void setBookmarks(@NonNull List<Bookmark> newItems) {
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BookmarkDiffCallback(this.bookmarks, newItems));

        this.bookmarks.clear();
        this.bookmarks.addAll(newItems);

        diffResult.dispatchUpdatesTo(this);
    }


    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, and its resource id doubles as the view type so
        // onCreateViewHolder can inflate it.
        return R.layout.bookmarks;
    }

    public interface BookmarkClickListener {
        void onClick(@NonNull Bookmark bookmark);
    }

    /**
     * Caches the row's views; findViewById returns null when the inflated layout lacks an id, and
     * onBindViewHolder would then fail inside its try.
     */
    static class BookmarkHolder extends RecyclerView.ViewHolder {
        final View root;
        final TextView title;
        final TextView uri;
        final ImageView image;

        BookmarkHolder(View v) {
            super(v);
            root = v;
            this.title = itemView.findViewById(R.id.bookmark_title);
            this.uri = itemView.findViewById(R.id.bookmark_uri);
            this.image = itemView.findViewById(R.id.bookmark_image);
        }
    }
}
