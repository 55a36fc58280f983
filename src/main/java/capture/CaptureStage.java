/*
 * Records the images and capture failures that reach one capture stage, in arrival order, along
 * with the request currently being served.
 */
package capture;

import app.bridge.CameraImage;

import java.util.ArrayList;
import java.util.List;

import imagecapture.CaptureFailure;

public final class CaptureStage {
    public imagecapture.CaptureRequestInfo currentRequest;
    public final List<CameraImage> images = new ArrayList<>();
    public final List<CaptureFailure> failures = new ArrayList<>();

    public void onImage(CameraImage image) { images.add(image); }

    public void fail(CaptureFailure failure) { failures.add(failure); }
}
