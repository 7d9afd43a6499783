/*
 * Keeps one SQLiteOpenHelper built on the application context, so all callers share one database.
 * Rows are keyed by peer id and address text, so storing the same address twice changes nothing.
 * store and remove work on a PeerInfo's address, removePeer drops every row of a peer, and
 * loadPeers rebuilds PeerInfo values from the address column.
 */
package peers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import core.PeerInfo;
import elnedor.Multiaddr;
import elnedor.PeerId;
import logging.Logger;

/**
 * The known peers' addresses (singleton, SQLite "peers.db"): one row per peer id and address (their text forms),
 * written by the router and by local discovery.
 */
public final class PeerStore extends SQLiteOpenHelper {
    private static final String logTag = "PeerStore";
    private static final String TABLE = "peers";
    private static PeerStore instance;

    private PeerStore(Context context) {
        super(context, "peers.db", null, 1);
    }

    public static synchronized PeerStore getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the static singleton from holding an activity.
            instance = new PeerStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key rules out duplicates, and addAddress relies on it through
        // CONFLICT_IGNORE.
        db.execSQL("CREATE TABLE " + TABLE + " (peer TEXT NOT NULL, address TEXT NOT NULL, "
                + "PRIMARY KEY (peer, address))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addAddress(Multiaddr address) {
        ContentValues values = new ContentValues();
        // The peer column is the address's own peer id; both values are stored as text.
        values.put("peer", address.getPeerId().toString());
        values.put("address", address.toString());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removePeer(PeerId peerId) {
        getWritableDatabase().delete(TABLE, "peer = ?", new String[]{peerId.toString()});
    }

    /**
     * At most limit stored addresses; rows that no longer parse are left out.
     */
    public List<PeerInfo> loadPeers(int limit) {
        List<PeerInfo> peers = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"address"},
                null, null, null, null, null, Integer.toString(limit))) {
            while (cursor.moveToNext()) {
                try {
                    peers.add(PeerInfo.create(Multiaddr.parse(cursor.getString(0))));
                } catch (Throwable throwable) {
                    Logger.error(logTag, throwable);
                }
            }
        }
        return peers;
    }

    public void store(PeerInfo peer) {
        addAddress(peer.address());
    }

    public void remove(PeerInfo peer) {
        // Removes only this one address; the peer's other addresses stay.
        getWritableDatabase().delete(TABLE, "peer = ? AND address = ?",
                new String[]{peer.address().getPeerId().toString(), peer.address().toString()});
    }
}
