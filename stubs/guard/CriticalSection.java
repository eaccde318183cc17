// Stand-in for the event-log store's critical section: a unit of work run while the store is held.
package guard;

public interface CriticalSection {
    Object execute();
}
