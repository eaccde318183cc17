// Stand-in for the event-log event builder: a copy of an event that metadata can be added to.
package builders;

import java.util.Map;

import transport.EventRecord;

public final class EventRecordBuilder {
    private final String payload;
    private final Map<String, String> metadata;

    public EventRecordBuilder(String payload, Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = metadata;
    }

    public EventRecordBuilder addMetadata(String name, String value) {
        metadata.put(name, value);
        return this;
    }

    public EventRecord build() {
        return new EventRecord(payload, metadata);
    }
}
