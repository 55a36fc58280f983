/*
 * Lets a camera surface request be answered with a drawing surface.
 */
package app.bridge;

public interface SurfaceRequestListener {
    void provideSurface(CameraSurfaceRequest request);
}
