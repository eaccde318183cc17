// Stand-in for the event-log store: events, their metadata and dropped events in an SQLite file of the app.
package eventstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import drops.DropReason;
import transport.EventContext;
import transport.EventRecord;

public class EventStore extends SQLiteOpenHelper {
    public final StoreConfig config;

    public EventStore(Context context, StoreConfig config) {
        super(context, "events.db", null, 1);
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, payload TEXT)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL,"
                + " name TEXT NOT NULL, value TEXT)");
        db.execSQL("CREATE TABLE dropped_events (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL,"
                + " reason TEXT NOT NULL, token TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** One backend's events of one priority, oldest first, at most limit of them. */
    public ArrayList<StoredEvent> loadEvents(SQLiteDatabase db, EventContext context, int limit) {
        ArrayList<StoredEvent> events = new ArrayList<>();
        Cursor cursor = db.query("events", new String[]{"_id", "payload"},
                "backend_name = ? AND priority = ?",
                new String[]{context.backendName, String.valueOf(context.priority.ordinal())},
                null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                // Each event comes back with an empty metadata map, because event_metadata is
                // never read here, where the library's store also loads each event's metadata.
                EventRecord event = new EventRecord(cursor.getString(1), new HashMap<>());
                events.add(new StoredEvent(cursor.getLong(0), context, event));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    public void recordDropped(long eventId, DropReason reason, String token) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("reason", reason.name());
        values.put("token", token);
        getDatabase().insert("dropped_events", null, values);
    }

    /** For ids 1, 2 and 3 gives "(1,2,3)". */
    public static String toIdList(Iterable ids) {
        StringBuilder builder = new StringBuilder("(");
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(',');
            }
        }
        return builder.append(')').toString();
    }
}
