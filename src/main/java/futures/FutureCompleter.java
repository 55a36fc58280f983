/*
 * Completes a wrapped future with a value or an error; each call returns true only if it completed
 * the future.
 */
package futures;

import concurrent.ObservableFuture;

public record FutureCompleter(ObservableFuture future) {
    public boolean set(Object value) { return future.complete(value); }

    public boolean setException(Throwable error) { return future.completeExceptionally(error); }
}
