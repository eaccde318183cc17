/*
 * Robolectric tests that run BillingTask against an EventStore database built with StoreConfig(4),
 * which the batch test shows caps one load at four events. Rows go straight into the events and
 * event_metadata tables. They are then read back through BillingTask code 0 with a query context,
 * deleted through code 2 with an id list, or recorded as dropped through code 1 with a map of
 * tokens to event ids. setUp opens a fresh store and tearDown closes it, and the helpers turn
 * loaded events or one SQL column into strings for comparison.
 */
package app.billing;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import builders.EventContextBuilder;
import eventstore.EventStore;
import eventstore.StoreConfig;
import eventstore.StoredEvent;
import priorities.EventPriority;
import transport.EventContext;
import upload.Uploader;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    private EventStore store;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        store = new EventStore(RuntimeEnvironment.getApplication(), new StoreConfig(4));
        db = store.getDatabase();
    }

    @After
    public void tearDown() {
        store.close();
    }

    /**
     * Priority is stored as the enum's ordinal, so the stored order follows EventPriority's
     * declaration order. Returns the new row id, or -1 when the insert fails.
     */
    private long addEvent(String backend, EventPriority priority, String payload) {
        ContentValues values = new ContentValues();
        values.put("backend_name", backend);
        values.put("priority", priority.ordinal());
        values.put("payload", payload);
        return db.insert("events", null, values);
    }

    private void addMetadata(long eventId, String name, String value) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("name", name);
        values.put("value", value);
        db.insert("event_metadata", null, values);
    }

    private List<String> load(EventPriority priority) {
        EventContextBuilder query = EventContext.builder();
        query.setBackendName("cct");
        query.priority = priority;
        ArrayList events = (ArrayList) new BillingTask(store, 0, query.build()).apply(db);
        List<String> payloads = new ArrayList<>();
        for (Object o : events) {
            StoredEvent stored = (StoredEvent) o;
            String payload = stored.event.payload;
            // Empty metadata adds nothing, so an event without any reads as payload@PRIORITY.
            // TreeMap sorts the keys so the string never depends on map order.
            if (!stored.event.metadata.isEmpty()) {
                payload += new TreeMap<>(stored.event.metadata);
            }
            payloads.add(payload + "@" + stored.context.priority);
        }
        return payloads;
    }

    private List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        // Reads column 0 of every row as a string; try-with-resources closes the cursor on exit.
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    @Test
    public void loadsRequestedPriorityFirstThenOthersInOrderWithMetadata() {
        // The expected order puts the requested HIGHEST rows first in insert order (h1, h2), then
        // DEFAULT d1, then VERY_LOW v1. x1 is left out because its backend is other, and only h1
        // carries metadata.
        addEvent("cct", EventPriority.DEFAULT, "d1");
        long h1 = addEvent("cct", EventPriority.HIGHEST, "h1");
        addEvent("other", EventPriority.HIGHEST, "x1");
        addEvent("cct", EventPriority.VERY_LOW, "v1");
        addEvent("cct", EventPriority.HIGHEST, "h2");
        addMetadata(h1, "net", "wifi");
        addMetadata(h1, "lang", "de");

        assertEquals(Arrays.asList("h1{lang=de, net=wifi}@HIGHEST", "h2@HIGHEST", "d1@DEFAULT", "v1@VERY_LOW"),
                load(EventPriority.HIGHEST));
    }

    @Test
    public void batchNeverExceedsLoadBatchSizeAcrossPriorities() {
        // Five cct events against a limit of four. After h1, d1 and d2 one slot is left, so only
        // v1 of the two VERY_LOW rows comes back.
        addEvent("cct", EventPriority.HIGHEST, "h1");
        addEvent("cct", EventPriority.DEFAULT, "d1");
        addEvent("cct", EventPriority.DEFAULT, "d2");
        addEvent("cct", EventPriority.VERY_LOW, "v1");
        addEvent("cct", EventPriority.VERY_LOW, "v2");

        assertEquals(Arrays.asList("h1@HIGHEST", "d1@DEFAULT", "d2@DEFAULT", "v1@VERY_LOW"),
                load(EventPriority.HIGHEST));
    }

    @Test
    public void deletesExactlyTheGivenEventsAndNothingForNoIds() {
        long a = addEvent("cct", EventPriority.DEFAULT, "a");
        long b = addEvent("cct", EventPriority.DEFAULT, "b");
        long c = addEvent("cct", EventPriority.DEFAULT, "c");

        // Code 2 with ids a and c deletes just those rows, leaving only b's _id.
        new BillingTask(new Uploader(store, store), 2, Arrays.asList(a, c)).execute();
        assertEquals(Collections.singletonList(String.valueOf(b)), column("SELECT _id FROM events"));

        // If execute asked this store for its database, the AssertionError would fail the test. So
        // the test passes only when an empty id list runs no statement through it.
        EventStore noStatements = new EventStore(RuntimeEnvironment.getApplication(), new StoreConfig(4)) {
            @Override
            public SQLiteDatabase getDatabase() {
                throw new AssertionError("an empty id list must run no statement");
            }
        };
        new BillingTask(new Uploader(noStatements, store), 2, Collections.emptyList()).execute();
    }

    @Test
    public void recordsEachMapEntryAsDroppedForInvalidPayload() {
        // No events rows exist in this test, so ids 5 and 9 are recorded without any matching
        // event. Code 1 must write one dropped_events row per map entry.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("token-a", 5);
        map.put("token-b", 9);

        new BillingTask(new Uploader(store, store), 1, map).execute();

        List<String> rows = column("SELECT event_id || ':' || reason || ':' || token FROM dropped_events");
        // HashMap iteration order is unspecified, so the rows are sorted before comparing.
        Collections.sort(rows);
        assertEquals(Arrays.asList("5:INVALID_PAYLOD:token-a", "9:INVALID_PAYLOD:token-b"), rows);
    }
}
