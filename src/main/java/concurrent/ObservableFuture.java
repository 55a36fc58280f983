/*
 * A completable future with an optional label used as its text, plus a listener hook that runs on
 * the given executor once the future completes, normally or with an error.
 */
package concurrent;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class ObservableFuture extends CompletableFuture<Object> {
    public Object label;

    public void addListener(Runnable listener, Executor executor) {
        whenCompleteAsync((value, error) -> listener.run(), executor);
    }

    @Override public String toString() { return label != null ? label.toString() : super.toString(); }
}
