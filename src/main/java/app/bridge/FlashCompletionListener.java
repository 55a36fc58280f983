/*
 * Called through applyFlash when a flash wrapper completes its pending work.
 */
package app.bridge;

public interface FlashCompletionListener {
    void applyFlash();
}
