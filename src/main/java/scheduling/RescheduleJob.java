/*
 * Holds the event database and the upload schedule for one reschedule job.
 */
package scheduling;

public final class RescheduleJob {
    public final eventstore.EventDatabase store;
    public final UploadSchedule scheduler;

    public RescheduleJob(eventstore.EventDatabase store, UploadSchedule scheduler) { this.store = store; this.scheduler = scheduler; }
}
