// Stand-in for the event-log priorities; the batch loader takes them in this order.
package priorities;

public enum EventPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
