package scheduling;

import java.util.HashMap;
import java.util.Map;

import context.EventContext;

// The app's upload schedule: the attempt number of each context's next upload.
public final class UploadSchedule {
    public final Map<EventContext, Integer> attempts = new HashMap<>();

    public synchronized void schedule(EventContext eventContext, int attempt, boolean force) {
        if (force) {
            attempts.put(eventContext, attempt);
        } else {
            attempts.putIfAbsent(eventContext, attempt);
        }
    }
}
