/*
 * A process-wide singleton, built from the application context, that holds the optional Session,
 * an items listener and an SQLite Store. sendText serialises a text into a dag-pb node and derives
 * its CID. It then writes the node's bytes and an item row in one transaction and posts the
 * listener to the main thread. getItems reads those rows back for one parent.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.session.Session;
import elnedor.CidNode;
import logging.LogUtils;
import service.ServiceItem;
import x4.PBNode;
import x4.ProtoNode;

/**
 * The app's controller (singleton): holds the node's Session, once one is set, and stores sent
 * texts as dag-pb nodes with their items in SQLite.
 */
public class Controller {
    private static final String TAG = Controller.class.getSimpleName();
    /**
     * Created lazily under getInstance's lock.
     */
    private static Controller instance;

    private final Store store;
    /**
     * Bound to the main looper, so the listener runs on the UI thread whichever thread called
     * sendText.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile, so a value set on one thread is seen by others without locking.
     */
    @Nullable
    private volatile Session session;
    @Nullable
    private volatile Runnable itemsListener;

    private Controller(@NonNull Context context) {
        store = new Store(context);
    }

    /**
     * Keeps the application context, so an Activity passed in is not held; calls after the first
     * ignore their context.
     */
    public static synchronized Controller getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new Controller(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The node, or null while none is set.
     */
    @Nullable
    public Session getSession() {
        return session;
    }

    public void setSession(@Nullable Session session) {
        this.session = session;
    }

    /**
     * The listener runs on the main thread after an item is stored.
     */
    public void setItemsListener(@Nullable Runnable itemsListener) {
        this.itemsListener = itemsListener;
    }

    /**
     * Stores the text as a dag-pb node (Data = its UTF-8 bytes) and records it as an item under
     * parent idx, named by the text. It blocks, so callers run it off the main thread; a failure is
     * logged and nothing is stored.
     */
    public void sendText(long idx, @NonNull String text) {
        try {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            PBNode pbNode = PBNode.newBuilder().setData(ByteString.copyFrom(data)).build();
            // Serialised and parsed back to get the node as the ProtoNode type that CidNode works
            // with.
            ProtoNode node = ProtoNode.parseFrom(pbNode.toByteArray());
            CidNode cidNode = CidNode.fromNode(node);
            String cid = cidNode.getCid().toString();

            SQLiteDatabase database = store.getWritableDatabase();
            database.beginTransaction();
            try {
                // INSERT OR IGNORE: the same text gives the same node and CID, so sending it twice
                // keeps one block but adds two items.
                database.execSQL("INSERT OR IGNORE INTO blocks (cid, data) VALUES (?, ?)",
                        new Object[]{cid, CidNode.toBytes(node)});
                // idx comes from AUTOINCREMENT, and size is the UTF-8 byte count, e.g. 6 for
                // "héllo".
                database.execSQL("INSERT INTO items (parent, name, cid, size) VALUES (?, ?, ?, ?)",
                        new Object[]{idx, text, cid, data.length});
                // Without this call endTransaction rolls both inserts back, so an item never
                // exists without its block.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Throwable throwable) {
            LogUtils.error(TAG, throwable);
            return;
        }
        // Read once into a local, so a concurrent setItemsListener(null) cannot slip in between
        // the check and the post.
        Runnable listener = itemsListener;
        if (listener != null) {
            mainHandler.post(listener);
        }
    }

    /**
     * The items under the parent, oldest first.
     */
    @NonNull
    public List<ServiceItem> getItems(long parent) {
        List<ServiceItem> items = new ArrayList<>();
        // ORDER BY idx gives insertion order because idx only grows; try-with-resources closes the
        // cursor.
        try (Cursor cursor = store.getReadableDatabase().rawQuery(
                "SELECT idx, name, cid FROM items WHERE parent = ? ORDER BY idx",
                new String[]{String.valueOf(parent)})) {
            while (cursor.moveToNext()) {
                items.add(new ServiceItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return items;
    }

    /**
     * The database: blocks (a node's bytes by its CID) and items (idx, parent, name, cid, size).
     */
    private static class Store extends SQLiteOpenHelper {

        Store(@NonNull Context context) {
            super(context, "items.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // cid as the primary key is what makes the INSERT OR IGNORE in sendText skip
            // duplicates.
            db.execSQL("CREATE TABLE blocks (cid TEXT PRIMARY KEY, data BLOB NOT NULL)");
            db.execSQL("CREATE TABLE items (idx INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "parent INTEGER NOT NULL, name TEXT NOT NULL, cid TEXT NOT NULL, "
                    + "size INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
