/*
 * Holds one status update, null until set.
 */
package state;

public final class StatusHolder {
    public app.bridge.StatusUpdate status;
}
