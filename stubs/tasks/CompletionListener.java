// Stand-in for the Play services OnCompleteListener.
package tasks;

public interface CompletionListener {
    void onComplete(PendingTask task);
}
