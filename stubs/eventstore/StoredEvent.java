// Stand-in for the event-log store's loaded event: its row id, its context and the event.
package eventstore;

import transport.EventContext;
import transport.EventRecord;

public final class StoredEvent {
    public final long id;
    public final EventContext context;
    public final EventRecord event;

    public StoredEvent(long id, EventContext context, EventRecord event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
