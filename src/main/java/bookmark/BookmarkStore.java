/*
 * Persists bookmarks in one SQLite table through a single process-wide instance. addBookmark
 * inserts a row with the icon compressed to PNG bytes. getBookmarks reads every row back in id
 * order and decodes those bytes. removeBookmark deletes by the id the rows carry. All three share
 * one SQLiteOpenHelper, which creates the table on first open.
 */
package bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's bookmarks, kept in an SQLite table in the order they were added; icons are stored as
 * PNG.
 */
public class BookmarkStore {
    private static final String TABLE = "bookmarks";
    /**
     * Set once by getInstance under its lock and never cleared.
     */
    private static BookmarkStore instance;
    private final SQLiteOpenHelper helper;

    private BookmarkStore(Context context) {
        helper = new SQLiteOpenHelper(context, "bookmarks.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "title TEXT, uri TEXT, icon BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized BookmarkStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no reference to the Activity
            // or Service that first asked for it.
            instance = new BookmarkStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Stores a new bookmark.
     */
    public void addBookmark(String title, String uri, @Nullable Bitmap icon) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("uri", uri);
        // Without an icon the column stays NULL, which getBookmarks turns back into a null icon.
        if (icon != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("icon", out.toByteArray());
        }
        // insertOrThrow throws an SQLException on failure instead of returning -1, so a failed add
        // is never silent.
        helper.getWritableDatabase().insertOrThrow(TABLE, null, values);
    }

    public void removeBookmark(@NonNull Bookmark bookmark) {
        // Matches on the id only; a bookmark with no row deletes nothing and raises nothing.
        helper.getWritableDatabase().delete(TABLE, "id = ?",
                new String[]{String.valueOf(bookmark.getId())});
    }

    /**
     * All bookmarks, oldest first.
     */
    public List<Bookmark> getBookmarks() {
        List<Bookmark> bookmarks = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"id", "title", "uri", "icon"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                byte[] data = cursor.getBlob(3);
                Bitmap icon = data == null ? null :
                        BitmapFactory.decodeByteArray(data, 0, data.length);
                bookmarks.add(new Bookmark(cursor.getLong(0), cursor.getString(1),
                        cursor.getString(2), icon));
            }
        }
        return bookmarks;
    }
}
