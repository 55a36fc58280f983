/*
 * Marker type for camera controls; zoom controls implement it.
 */
package core;

public interface CameraControls {
}
