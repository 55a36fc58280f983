/*
 * Receives a future's completer and returns the label that future will carry.
 */
package futures;

public interface FutureResolver {
    Object attachCompleter(FutureCompleter completer);
}
