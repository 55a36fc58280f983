/*
 * Unchecked error thrown when a value cannot be encoded, as by the fallback encoder.
 */
package encoders;

public final class EncodeException extends RuntimeException {
    public EncodeException(String message) { super(message); }
}
