/*
 * Two executors: one shared single worker thread that runs tasks in submission order, and one that
 * runs each task on the calling thread.
 */
package support;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorSource {
    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    public static Executor worker() { return WORKER; }

    public static Executor direct() { return Runnable::run; }
}
