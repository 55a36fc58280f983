/*
 * Makes a future, hands its completer to the resolver and uses the resolver's return value as the
 * future's label text.
 */
package support;

import concurrent.ObservableFuture;

public final class FutureFactory {
    public static ObservableFuture create(futures.FutureResolver resolver) {
        ObservableFuture future = new ObservableFuture();
        future.label = resolver.attachCompleter(new futures.FutureCompleter(future));
        return future;
    }
}
