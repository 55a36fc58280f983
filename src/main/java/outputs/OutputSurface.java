/*
 * Holds the completer that, when set, resolves a surface's close future.
 */
package outputs;

public final class OutputSurface {
    public futures.FutureCompleter closeCompleter;
}
