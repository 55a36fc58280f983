/*
 * Holds the completer of a future that is resolved by setting it directly.
 */
package outputs;

public final class SettableOutput {
    public futures.FutureCompleter completer;
}
