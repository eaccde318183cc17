// Stand-in for the event-log transport context builder.
package builders;

import priorities.EventPriority;
import transport.EventContext;

public final class EventContextBuilder {
    public String backendName;
    public EventPriority priority;
    public byte[] extras;

    public EventContextBuilder setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    /**
     * Nothing is checked here and priority starts null, where the library's builder starts at the
     * default priority and throws when the backend name is missing.
     */
    public EventContext build() {
        return new EventContext(backendName, priority, extras);
    }
}
