/*
 * Holds the event database for one metrics job.
 */
package scheduling;

public final class MetricsJob {
    public final eventstore.EventDatabase store;

    public MetricsJob(eventstore.EventDatabase store) { this.store = store; }
}
