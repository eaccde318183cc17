/*
 * Runs deferred work for billing, event upload, event storage and in-app review through one
 * object, whose behaviour depends on which interface method is called. The product callback stores
 * a product list on the manager and chains a second details query. execute either deletes uploaded
 * events or records dropped ones, chosen by taskType. apply loads a batch of events across
 * priorities inside a database call and attaches their metadata. onComplete opens the review
 * dialog.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import builders.EventContextBuilder;
import builders.EventRecordBuilder;
import drops.DropReason;
import eventstore.DatabaseFunction;
import eventstore.EventStore;
import eventstore.MetadataEntry;
import eventstore.StoreConfig;
import eventstore.StoredEvent;
import guard.CriticalSection;
import helpers.ReviewHelper;
import payments.ProductDetailsListener;
import priorities.EventPriority;
import products.ProductQueryResult;
import review.ReviewData;
import review.ReviewDataImpl;
import review.ReviewResultReceiver;
import tasks.CompletionListener;
import tasks.PendingTask;
import tasks.TaskSource;
import taskutil.TaskResults;
import transport.EventContext;
import transport.EventRecord;
import upload.Uploader;

/**
 * One class serves four callbacks, and what owner and payload are depends on the entry point:
 * BillingManager and a product query (QueryProductDetailsParams), Uploader and ids or a token
 * map, EventStore and EventContext, or SettingsBridge and ReviewHelper. A mismatch fails in the
 * casts.
 */
public final class BillingTask implements ProductDetailsListener, CompletionListener, CriticalSection, DatabaseFunction {
    /**
     * Read only by execute: the value 2 deletes events by id, and any other value records each
     * token/id pair as dropped.
     */
    public final int taskType;
    public final Object owner;
    public final Object payload;

    public BillingTask(Object owner, int taskType, Object payload) {
        this.taskType = taskType;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onProductsLoaded(ProductQueryResult result) {
        BillingManager manager = (BillingManager) owner;

        manager.getClass();

        AbstractCollection products = result.products;
        // ProductKind.index(1) picks the slot: 0 stores the list as both pro and support products,
        // 1 stores it only as support products, and any other value stores nothing.
        switch (ProductKind.index(1)) {
            case 0:
                manager.proProducts = products;
                manager.supportProducts = products;
                break;
            case 1:
                manager.supportProducts = products;
                break;
        }

        Log.d("XXX-Billing", "Fetching Details for Support");
        // The second query's results go to a PurchaseUpdateListener, whose onProductsLoaded stores
        // them under index 2 and pushes the status to the WebView.
        QueryProductDetailsParams params = (QueryProductDetailsParams) payload;
        manager.billingClient.queryProductDetailsAsync(params, new PurchaseUpdateListener(manager));
    }

    @Override
    public Object execute() {
        switch (taskType) {
            case 2:
                EventStore store = ((Uploader) owner).eventStore;
                store.getClass();
                Iterable eventIds = (Iterable) payload;
                // An empty id collection issues no DELETE statement, so an empty upload causes no
                // database write.
                if (eventIds.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(eventIds);
                    store.getDatabase()
                            .compileStatement(sql)
                            .execute();
                }

                return null;
            default:
                Uploader uploader = (Uploader) owner;
                uploader.getClass();
                HashMap map = (HashMap) payload;
                Set idTokenEntries = map.entrySet();
                Iterator iterator = idTokenEntries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry idTokenEntry = (Map.Entry) iterator.next();
                    String token = (String) idTokenEntry.getKey();
                    // The map holds String token keys and boxed Integer event ids. The value is
                    // unboxed and widened to long, so a null value throws NullPointerException and
                    // a non-Integer value throws ClassCastException.
                    long eventId = (long) (int) (Integer) idTokenEntry.getValue();
                    DropReason reason = DropReason.INVALID_PAYLOD;
                    EventStore eventStore = uploader.dropStore;
                    // Each entry is recorded in dropStore with reason INVALID_PAYLOD, one call per
                    // entry.
                    eventStore.recordDropped(eventId, reason, token);

                }
                return null;
        }
    }

    @Override
    public Object apply(Object obj) {
        SQLiteDatabase db = (SQLiteDatabase) obj;
        EventStore store = (EventStore) owner;
        StoreConfig constants = store.config;
        EventContext request = (EventContext) payload;
        // Fills the batch with events of the requested priority first, then tops it up from the
        // other priorities in declaration order. For example, with loadBatchSize 200 and 150
        // requested-priority events, the next priority may add at most 50, and once the batch is
        // full the loop stops.
        ArrayList events = store.loadEvents(db, request, constants.loadBatchSize);

        for (EventPriority priority : EventPriority.values()) {
            if (priority == request.priority)
                continue;

            int numEventsLoaded = events.size();
            int limit = constants.loadBatchSize - numEventsLoaded;
            if (limit <= 0)
                break;

            // The top-up query copies the backend name and extras from the request and changes
            // only the priority.
            EventContextBuilder query = EventContext.builder();
            query.setBackendName(request.backendName);
            if (priority == null) {
                throw new NullPointerException("Null priority");
            }
            query.priority = priority;
            query.extras = request.extras;

            events.addAll(store.loadEvents(db, query.build(), limit));
        }

        HashMap map = new HashMap();
        // Builds a selection such as event_id IN (3,7,9) from the loaded ids, with commas only
        // between entries.
        StringBuilder idStringBuilder = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            idStringBuilder.append(((StoredEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                idStringBuilder.append(',');
            }
        }
        idStringBuilder.append(')');

        // The selection is passed as raw text with no bound arguments. Each returned row is
        // grouped into a set keyed by its event id.
        Cursor cursor = db.query("event_metadata", new String[]{"event_id", "name", "value"}, idStringBuilder.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                Set set = (Set) map.get(id);
                if (set == null) {
                    set = new HashSet();
                    map.put(id, set);
                }

                set.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }

        // Replaces matching events in place through the iterator, which keeps the batch order.
        // Events with no metadata rows stay as loaded.
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            StoredEvent argEvent = (StoredEvent) listIterator.next();
            if (!map.containsKey(argEvent.id)) {
                continue;
            }

            EventRecordBuilder builder = argEvent.event.toBuilder();
            long eventId = argEvent.id;
            for (MetadataEntry metadataArg : (Set<MetadataEntry>) map.get(eventId)) {
                builder.addMetadata(metadataArg.name, metadataArg.value);
            }

            EventRecord event = builder.build();
            // The rebuilt event keeps the original id and context, with every metadata name/value
            // pair from its set added.
            listIterator.set(new StoredEvent(eventId, argEvent.context, event));
        }

        return events;
    }

    @Override
    public void onComplete(PendingTask task) {
        SettingsBridge settingsBridge = (SettingsBridge) owner;
        // A failed review task does nothing.
        if (task.isSuccessful()) {
            ReviewHelper holder = (ReviewHelper) payload;
            ReviewData info = (ReviewData) task.getResult();
            ReviewDataImpl result = (ReviewDataImpl) info;
            // A no-op review result starts no dialog.
            if (result.noOp) {
                TaskResults.completed(null);
            } else {
                Activity activity = settingsBridge.activity;
                // The wrapper activity receives the confirmation intent, the decor view's current
                // system UI visibility as window_flags, and a result receiver that reports on the
                // helper's handler into a new TaskSource.
                Intent intent = new Intent(activity,
                        PlayCoreDialogWrapperActivity.class);

                intent.putExtra("confirmation_intent", result.confirmationIntent);
                int flags = activity.getWindow().getDecorView().getWindowSystemUiVisibility();
                intent.putExtra("window_flags", flags);
                TaskSource prox = new TaskSource();
                Handler mainThreadHandler = holder.handler;

                intent.putExtra("result_receiver", new ReviewResultReceiver(mainThreadHandler, prox));
                activity.startActivity(intent);
            }

        }
    }
}
