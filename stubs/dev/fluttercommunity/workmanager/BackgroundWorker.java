// Stand-in for workmanager's BackgroundWorker: its companion, and the completer through which the
// worker resolves its work.
package dev.fluttercommunity.workmanager;

public class BackgroundWorker {
    public static final background.WorkerCompanion k = new background.WorkerCompanion();
    public futures.FutureCompleter i;
}
