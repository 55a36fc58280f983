/*
 * Receives status updates through a single setStatus method.
 */
package app.bridge;

public interface StatusReceiver {
    void setStatus(StatusUpdate status);
}
