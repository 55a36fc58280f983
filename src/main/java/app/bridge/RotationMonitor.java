/*
 * Turns raw orientation sensor degrees into quarter-turn rotation values and tells each registered
 * listener when that value changes. The sensor listener is enabled in the constructor, so readings
 * start as soon as the monitor exists. lastRotation and the listener list are read and written
 * under lock on each reading.
 */
package app.bridge;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

public final class RotationMonitor {
    public final Object lock = new Object();
    public final List<IntConsumer> listeners = new ArrayList<>();
    /**
     * -1 matches no rotation value, so the first known reading always notifies.
     */
    public int lastRotation = -1;
    public final OrientationEventListener orientationListener;

    public RotationMonitor(Context context) {
        orientationListener = new OrientationEventListener(context) {
            @Override public void onOrientationChanged(int degrees) {
                // Readings with no known orientation, such as a device lying flat, are ignored.
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                // The nearest quarter turn of the device, as the display rotation that undoes it.
                int rotation = (4 - (degrees + 45) / 90 % 4) % 4;
                // For 100 degrees, (100 + 45) / 90 is 1 and rotation is 3; for 0 or 350 degrees
                // the quarter count is 0 and the outer % 4 turns 4 into 0.
                synchronized (lock) {
                    if (rotation != lastRotation) {
                        lastRotation = rotation;
                        for (IntConsumer listener : listeners) {
                            // Listeners run while lock is held, so a slow listener holds up every
                            // later reading.
                            listener.accept(rotation);
                        }
                    }
                }
            }
        };
        orientationListener.enable();
    }
}
