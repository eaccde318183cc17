// Stand-in for the event-log event: its payload and the metadata it carries.
package transport;

import java.util.HashMap;
import java.util.Map;

import builders.EventRecordBuilder;

public final class EventRecord {
    public final String payload;
    public final Map<String, String> metadata;

    public EventRecord(String payload, Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = metadata;
    }

    public EventRecordBuilder toBuilder() {
        return new EventRecordBuilder(payload, new HashMap<>(metadata));
    }
}
