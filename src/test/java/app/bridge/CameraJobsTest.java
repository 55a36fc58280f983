/*
 * Robolectric tests of camera jobs routed through MultiRoleHandler with different mode numbers:
 * runtime shutdown, futures completed through completers the handler hands out, images reaching a
 * queue or a capture stage, and preview surface, flash and zoom. Each assertion checks state right
 * after the step that should change it.
 */
package app.bridge;

import static org.junit.Assert.*;

import concurrent.ObservableFuture;
import core.CameraHandle;
import core.ImageReaderSource;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import support.FutureFactory;

@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    @Test
    public void shutdownResolvesOnceEveryCameraHasClosed() {
        // Runnable::run as executor keeps shutdown work on the test thread, so isDone can be
        // asserted straight after each camera closes.
        CameraRuntime runtime = new CameraRuntime(RuntimeEnvironment.getApplication(), Runnable::run);
        RotationMonitor monitor = runtime.rotationMonitor.getValue();
        List<Integer> rotations = new ArrayList<>();
        monitor.listeners.add(rotations::add);
        // 100 degrees rounds to one quarter turn, which maps to rotation 3, ROTATION_270.
        monitor.orientationListener.onOrientationChanged(100);
        assertEquals(List.of(android.view.Surface.ROTATION_270), rotations);
        CameraHandle front = new CameraHandle(), back = new CameraHandle();
        runtime.cameraStore.cameras.putAll(Map.of("0", front, "1", back));
        // Two shutdown requests while both cameras are open; both must stay pending until every
        // camera has closed.
        ObservableFuture first = FutureFactory.create(new MultiRoleHandler(runtime, 0));
        ObservableFuture second = FutureFactory.create(new MultiRoleHandler(runtime, 0));
        // Shutdown at once cancels init, drops the rotation listeners and resets lastRotation to
        // -1, before any camera closes.
        assertTrue(runtime.initTask.isCanceled() && monitor.listeners.isEmpty() && monitor.lastRotation == -1);
        front.closed.complete(null);
        // One camera still open keeps both futures pending.
        assertFalse(first.isDone() || second.isDone());
        back.closed.complete(null);
        // The last close completes both futures, and the label gives the shutdown's text.
        assertTrue(first.isDone() && second.isDone() && first.toString().equals("CameraX shutdownInternal"));
        CameraRuntime idle = new CameraRuntime(RuntimeEnvironment.getApplication(), Runnable::run);
        // With no cameras the shutdown future is done at once, and the rotation monitor, never
        // asked for, stays unbuilt.
        assertTrue(FutureFactory.create(new MultiRoleHandler(idle, 0)).isDone() && !idle.rotationMonitor.isInitialized());
    }

    @Test
    public void heldCompletersResolveTheirFutures() throws Exception {
        var output = new outputs.SettableOutput();
        var surface = new outputs.OutputSurface();
        var worker = new dev.fluttercommunity.workmanager.BackgroundWorker();
        // Modes 13, 3 and 12 each store their completer on the object given, so setting it later
        // completes the matching future.
        ObservableFuture settable = FutureFactory.create(new MultiRoleHandler(output, 13));
        ObservableFuture closed = FutureFactory.create(new MultiRoleHandler(surface, 3));
        ObservableFuture work = FutureFactory.create(new MultiRoleHandler(worker, 12));
        output.completer.set(1);
        surface.closeCompleter.set(2);
        worker.completer.set(3);
        assertEquals(List.of(1, 2, 3), List.of(settable.get(), closed.get(), work.get()));
    }

    @Test
    public void imagesReachTheQueueOrTheCaptureStage() {
        ImageQueue queue = new ImageQueue();
        ImageReaderSource reader = new ImageReaderSource();
        List<CameraImage> images = List.of(new CameraImage(), new CameraImage());
        for (CameraImage image : images) {
            reader.produced.add(image);
            // Mode 1 queues exactly the image just produced, on each call in turn.
            new MultiRoleHandler(queue, 1).onImageAvailable(reader);
        }
        assertEquals(images, new ArrayList<>(queue.images));

        var stage = new capture.CaptureStage();
        new MultiRoleHandler(stage, 6).onImageAvailable(reader);
        reader.produced.addAll(images);
        new MultiRoleHandler(stage, 6).onImageAvailable(reader);
        // Only the later image of the pair is kept, and no failure is recorded while no request is
        // current.
        assertTrue(stage.images.equals(images.subList(1, 2)) && stage.failures.isEmpty());
        stage.currentRequest = new imagecapture.CaptureRequestInfo(7);
        // With request 7 current, this call records the first failure, one without a cause.
        new MultiRoleHandler(stage, 6).onImageAvailable(reader);
        IllegalStateException closed = new IllegalStateException();
        // A reader that throws gives a second failure, with code 2, wrapping the thrown exception.
        new MultiRoleHandler(stage, 6).onImageAvailable(new ImageReaderSource() {
            @Override public CameraImage acquireLatestImage() { throw closed; }
        });
        CaptureException error = stage.failures.get(1).exception();
        assertEquals("7 Failed to acquire latest image 2", stage.failures.get(1).requestId() + " " + error.getMessage() + " " + error.code);
        assertTrue(error.getCause() == closed && stage.failures.get(0).exception().getCause() == null);
    }

    @Test
    public void previewSurfaceFlashAndZoomReachTheCamera() {
        var producer = new io.flutter.view.TextureRegistry.SurfaceProducer();
        MultiRoleHandler preview = new MultiRoleHandler(new scanner.CameraSession(), producer);
        CameraSurfaceRequest request = new CameraSurfaceRequest(new android.util.Size(640, 480));
        // The producer is sized to the request, and its surface is handed over with an executor
        // and a releaser.
        preview.provideSurface(request);
        assertEquals(List.of(640, 480), List.of(producer.width, producer.height));
        assertTrue(request.surface == producer.getSurface() && request.executor != null);
        request.releaser.run();
        // Running the releaser releases the producer's surface.
        assertFalse(request.surface.isValid());
        // A null request fails at once with NullPointerException.
        assertThrows(NullPointerException.class, () -> preview.provideSurface(null));

        var wrapper = new flash.FlashWrapper();
        List<String> calls = new ArrayList<>();
        wrapper.pendingListener = () -> calls.add("flash");
        // Mode 0 on a FlashWrapper fires the pending listener; the second call finds it cleared
        // and does nothing.
        new MultiRoleHandler(wrapper, 0).applyFlash();
        new MultiRoleHandler(wrapper, 0).applyFlash();
        assertEquals(List.of("flash"), calls);

        var plugin = new scanner.ScannerPlugin();
        plugin.session = new scanner.CameraSession();
        // Zoom fails while the session has no bound camera.
        assertFalse(new MultiRoleHandler(plugin, 0).setZoom(2f));
        var controls = new core.ZoomControls();
        plugin.session.camera = new binding.BoundCamera(controls);
        // With a camera bound, the ratio reaches its zoom controls.
        assertTrue(new MultiRoleHandler(plugin, 0).setZoom(2.5f) && controls.zoomRatio == 2.5f);
    }
}
