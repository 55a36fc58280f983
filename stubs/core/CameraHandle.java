// Stand-in for an open camera device (no device is rebuilt): the device completes closed once the
// camera has closed.
package core;

import concurrent.ObservableFuture;

public class CameraHandle {
    public final ObservableFuture closed = new ObservableFuture();

    public ObservableFuture release() { return closed; }
}
