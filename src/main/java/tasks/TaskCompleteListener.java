/*
 * Told when a task finishes, with the finished task itself.
 */
package tasks;

public interface TaskCompleteListener {
    void onComplete(PendingTask task);
}
