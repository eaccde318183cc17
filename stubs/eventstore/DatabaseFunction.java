// Stand-in for the event-log store's function over its open SQLiteDatabase.
package eventstore;

public interface DatabaseFunction {
    Object apply(Object db);
}
