/*
 * Carries a fixed output resolution and, once supplySurface is called, the surface, executor and
 * releaser that answer it; those three stay null until then.
 */
package app.bridge;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

public final class CameraSurfaceRequest {
    public final Size resolution;
    public Surface surface;
    public Executor executor;
    public outputs.SurfaceReleaser releaser;

    public CameraSurfaceRequest(Size resolution) { this.resolution = resolution; }

    public void supplySurface(Surface surface, Executor executor, outputs.SurfaceReleaser releaser) {
        this.surface = surface; this.executor = executor; this.releaser = releaser;
    }
}
