/*
 * A runnable that releases the surface it holds.
 */
package outputs;

public record SurfaceReleaser(android.view.Surface surface, int mode) implements Runnable {
    @Override public void run() { surface.release(); }
}
