/*
 * Camera controls that store the last zoom ratio applied, starting at 1.
 */
package core;

public final class ZoomControls implements CameraControls {
    public float zoomRatio = 1f;

    public void applyZoom(float ratio) { zoomRatio = ratio; }
}
