/*
 * An empty final type carried as one image through image queues and capture stages.
 */
package app.bridge;

public final class CameraImage {
}
