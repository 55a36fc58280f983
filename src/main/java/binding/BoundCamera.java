/*
 * A bound camera, exposing only its camera controls.
 */
package binding;

public record BoundCamera(core.CameraControls controls) {
}
