/*
 * A checked exception that carries an integer error code beside its message and cause.
 */
package app.bridge;

public final class CaptureException extends Exception {
    public final int code;

    public CaptureException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
