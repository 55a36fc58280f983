/*
 * Holds the shared state of one camera runtime: a cancellation signal for initialisation, a lazily
 * built rotation monitor, the camera store and the executor it was given.
 */
package app.bridge;

import android.content.Context;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CameraRuntime {
    public final CancellationSignal initTask = new CancellationSignal();
    public final Lazy<RotationMonitor> rotationMonitor;
    public final core.CameraStore cameraStore = new core.CameraStore();
    public final Executor executor;

    public CameraRuntime(Context context, Executor executor) {
        // Lazy, so the orientation listener is built and enabled only on the first getValue; a
        // runtime that never asks for it never starts the sensor.
        this.rotationMonitor = LazyKt.lazy(() -> new RotationMonitor(context));
        this.executor = executor;
    }
}
