/*
 * Holds a single call result passed in at construction.
 */
package handlers;

public final class ResultHolder {
    public final messaging.CallResult result;

    public ResultHolder(messaging.CallResult result) { this.result = result; }
}
