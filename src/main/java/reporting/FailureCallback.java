/*
 * Receives a failure as a message string.
 */
package reporting;

public interface FailureCallback {
    void report(String message);
}
