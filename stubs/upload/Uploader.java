// Stand-in for the event-log uploader: the store it sends from and the store that records drops.
package upload;

import eventstore.EventStore;

public final class Uploader {
    public final EventStore eventStore;
    public final EventStore dropStore;

    public Uploader(EventStore eventStore, EventStore dropStore) {
        this.eventStore = eventStore;
        this.dropStore = dropStore;
    }
}
