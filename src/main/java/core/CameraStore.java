/*
 * Camera handles by id in insertion order, the handles still closing, and the shutdown future with
 * its completer, which the shutdown task changes under lock.
 */
package core;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CameraStore {
    public final Object lock = new Object();
    public final Map<String, CameraHandle> cameras = new LinkedHashMap<>();
    public final Set<CameraHandle> releasing = new HashSet<>();
    public concurrent.ObservableFuture deinitFuture;
    public futures.FutureCompleter deinitCompleter;
}
