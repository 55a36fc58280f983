/*
 * Tests EventDatabase's drop counters, metrics window, cleanup and rescheduling by running its
 * tasks through MultiRoleHandler. The store reads its clock through a lambda over the field now,
 * so a test moves time by assigning now between steps. Events are inserted straight into SQL so
 * each test controls the exact timestamps.
 */
package eventstore;

import static org.junit.Assert.assertEquals;

import app.bridge.MultiRoleHandler;
import context.EventContext;
import java.util.Map;
import java.util.Set;
import metrics.ClientMetrics;
import metrics.DropReason;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    private long now = 1_000_000;
    /**
     * The supplier reads now on each call, so an assignment made later in a test changes the time
     * the store sees.
     */
    private final EventDatabase store = new EventDatabase(RuntimeEnvironment.getApplication(), () -> now);

    @After
    public void closeStore() { store.close(); }

    private void storeEvents(String transport, long... timestamps) {
        for (long timestamp : timestamps) {
            // Rows go in as (transport, timestamp), bypassing the store's own write path so
            // cleanup can be tested against chosen ages.
            store.database().execSQL("INSERT INTO events VALUES (?, ?)", new Object[] {transport, timestamp});
        }
    }

    /**
     * The test expects the handler built over the store with role 15 to return ClientMetrics from
     * runDatabaseTask.
     */
    private ClientMetrics metrics() { return (ClientMetrics) new MultiRoleHandler(store, 15).runDatabaseTask(); }

    /**
     * Expected metrics as entries of source to a MESSAGE_TOO_OLD count, compared as sets so the
     * order of sources does not matter.
     */
    private static Set<?> dropped(long a, long b) { return Map.of("a", Map.of(DropReason.MESSAGE_TOO_OLD, a), "b", Map.of(DropReason.MESSAGE_TOO_OLD, b)).entrySet(); }

    @Test
    public void clientMetricsGroupDropsBySourceSinceTheLastUpload() {
        store.recordDropped(2, DropReason.MESSAGE_TOO_OLD, "a");
        store.recordDropped(3, DropReason.MESSAGE_TOO_OLD, "a");
        store.recordDropped(1, DropReason.MESSAGE_TOO_OLD, "b");
        now = 1_500_000;
        ClientMetrics metrics = metrics();
        // Drops for the same source and reason add up: a is 2 + 3 = 5, b is 1.
        assertEquals(dropped(5, 1), Set.copyOf(metrics.logSourceMetrics()));
        // The window starts at 1,000,000, the clock when the store was made with no upload yet,
        // and ends at the current 1,500,000.
        assertEquals("[1000000, 1500000]", metrics.window().toString());
    }

    @Test
    public void uploadedMetricsClearDropsAndStampTheUpload() {
        store.recordDropped(3, DropReason.MESSAGE_TOO_OLD, "a");
        now = 2_000_000;
        new MultiRoleHandler(new scheduling.MetricsJob(store), 17).runDatabaseTask();
        ClientMetrics metrics = metrics();
        // After the MetricsJob ran at 2,000,000, no drops remain and the window starts at that
        // time.
        assertEquals(0, metrics.logSourceMetrics().size());
        assertEquals("[2000000, 2000000]", metrics.window().toString());
    }

    @Test
    public void cleanUpDeletesOldEventsAndRecordsThemAsDropped() {
        // With the clock at 1,000,000 the cutoff is 1,000,000 - 300,000 = 700,000: 600,000,
        // 650,000 and 699,999 are older and deleted, 700,000 and 900,000 stay.
        store.config.maxAgeMs = 300_000;
        store.recordDropped(4, DropReason.MESSAGE_TOO_OLD, "a");
        storeEvents("a", 600_000, 650_000);
        storeEvents("b", 699_999, 700_000);
        storeEvents("c", 900_000);
        MultiRoleHandler cleanUp = new MultiRoleHandler(store, 16);
        assertEquals(3, cleanUp.runDatabaseTask());
        // A second run finds nothing left to delete.
        assertEquals(0, cleanUp.runDatabaseTask());
        // a had 4 drops and gains its 2 deleted events for 6; b gains its 1.
        assertEquals(dropped(6, 1), Set.copyOf(metrics().logSourceMetrics()));
        assertEquals(2, android.database.DatabaseUtils.queryNumEntries(store.database(), "events"));
    }

    @Test
    public void everyStoredTransportIsRescheduledOnce() {
        storeEvents("a", 1, 2);
        storeEvents("b", 3);
        var schedule = new scheduling.UploadSchedule();
        schedule.schedule(new EventContext("b"), 4, false);
        new MultiRoleHandler(new scheduling.RescheduleJob(store, schedule), 0).runDatabaseTask();
        // a has two stored events yet appears with 1 attempt; b, already scheduled with 4, keeps
        // 4.
        assertEquals(Map.of(new EventContext("a"), 1, new EventContext("b"), 4), schedule.attempts);
    }
}
