/*
 * One unit of database work that returns its result.
 */
package sync;

public interface GuardedWork {
    Object runDatabaseTask();
}
