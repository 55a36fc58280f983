/*
 * Holds the bound camera of a scanner session, null until one is bound.
 */
package scanner;

public final class CameraSession {
    public binding.BoundCamera camera;
}
