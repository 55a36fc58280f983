// Stand-in for the camera's image reader (no camera is rebuilt): the camera adds each image it
// produces to produced.
package core;

import app.bridge.CameraImage;

import java.util.ArrayDeque;

public class ImageReaderSource {
    public final ArrayDeque<CameraImage> produced = new ArrayDeque<>();

    public synchronized CameraImage acquireLatestImage() {
        CameraImage latest = produced.pollLast();
        produced.clear();
        return latest;
    }
}
