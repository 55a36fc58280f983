/*
 * Holds a pending flash listener; complete takes and clears it under the lock before calling it,
 * so each listener set runs at most once.
 */
package flash;

import app.bridge.FlashCompletionListener;

public final class FlashWrapper {
    public final Object lock = new Object();
    public FlashCompletionListener pendingListener;

    public void complete() {
        synchronized (lock) {
            FlashCompletionListener listener = pendingListener;
            pendingListener = null;
            if (listener != null) {
                listener.applyFlash();
            }
        }
    }
}
