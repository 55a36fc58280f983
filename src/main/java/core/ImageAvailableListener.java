/*
 * Told when an image reader has an image ready to acquire.
 */
package core;

public interface ImageAvailableListener {
    void onImageAvailable(ImageReaderSource reader);
}
