/*
 * A shared future already completed with null when the class loads.
 */
package futureops;

import concurrent.ObservableFuture;

public final class ImmediateFuture {
    public static final ObservableFuture EMPTY = new ObservableFuture();

    static { EMPTY.complete(null); }
}
