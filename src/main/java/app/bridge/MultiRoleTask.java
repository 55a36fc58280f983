/*
 * Runs one of three jobs picked by mode. Mode 1 completes a completer with null; mode 15 drops a
 * camera handle from the store's releasing set and finishes shutdown once that set is empty; any
 * other mode fetches a URL's body as a UTF-8 string into a completer. The two objects change
 * meaning with the mode and are cast to match it.
 */
package app.bridge;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public record MultiRoleTask(int mode, Object first, Object second) implements Runnable {
    @Override
    public void run() {
        switch (this.mode) {
            case 1: ((futures.FutureCompleter) this.second).set(null); break;
            case 15: {
                core.CameraStore store = (core.CameraStore) this.first;
                synchronized (store.lock) {
                    store.releasing.remove(this.second);
                    // Only the last handle to leave completes the shutdown future; clearing both
                    // fields lets a later shutdown create a fresh future.
                    if (store.releasing.isEmpty()) {
                        store.deinitCompleter.set(null);
                        store.deinitCompleter = null;
                        store.deinitFuture = null;
                    }
                }
                break;
            }
            default: {
                transport.RequestBundle request = (transport.RequestBundle) this.first;
                futures.FutureCompleter completer = (futures.FutureCompleter) this.second;
                // The stream is closed either way; an HTTP error such as a 404 surfaces here as an
                // IOException and fails the future.
                try (InputStream body = request.url.openStream()) {
                    completer.set(new String(body.readAllBytes(), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    completer.setException(e);
                }
                break;
            }
        }
    }
}
