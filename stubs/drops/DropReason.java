// Stand-in for the event-log reasons an event is dropped.
package drops;

public enum DropReason {
    INVALID_PAYLOD
}
