// Stand-in for the event-log store's settings: how many events one load may return.
package eventstore;

public final class StoreConfig {
    public final int loadBatchSize;

    public StoreConfig(int loadBatchSize) {
        this.loadBatchSize = loadBatchSize;
    }
}
