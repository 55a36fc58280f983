// Stand-in for workmanager's BackgroundWorker: the completer through which the
// worker resolves its work.
package dev.fluttercommunity.workmanager;

public class BackgroundWorker {
    public futures.FutureCompleter completer;
}
