/*
 * Moves pending images from a reader into a queue under one lock, counting imageCount down by one
 * for each acquire attempt.
 */
package app.bridge;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ImageQueue {
    public final Object lock = new Object();
    public int imageCount;
    public final Queue<CameraImage> images = new ArrayDeque<>();

    public void drain(core.ImageReaderSource reader) {
        synchronized (lock) {
            // Counts down on every attempt, null or not: with imageCount 2 and only one image
            // available, one image is queued and the count ends at 0.
            for (; imageCount > 0; imageCount--) {
                CameraImage image = reader.acquireLatestImage();
                if (image != null) {
                    images.add(image);
                }
            }
        }
    }
}
