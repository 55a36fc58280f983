/*
 * A checked exception with no message or fields of its own.
 */
package scanner;

public final class CameraNotReadyException extends Exception {
}
