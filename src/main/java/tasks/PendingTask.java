package tasks;

// A finished task.
public record PendingTask(boolean succeeded, Object result) {
}
