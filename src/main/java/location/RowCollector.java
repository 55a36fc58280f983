/*
 * Builds client metrics from a cursor over dropped-event rows of log source, reason ordinal and
 * count. Rows are grouped by source into per-reason maps and appended to the builder, and the
 * window runs from the stored last upload time to the clock's current time.
 */
package location;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Range;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import builders.MetricsBuilder;
import eventstore.EventDatabase;
import metrics.ClientMetrics;
import metrics.DropReason;

public record RowCollector(EventDatabase store, Map<String, Map<DropReason, Long>> bySource, MetricsBuilder builder, int mode) implements Function<Cursor, ClientMetrics> {
    @Override
    public ClientMetrics apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            // The reason comes back by ordinal through DropReason.values(): rows ("a", 0, 3) and
            // ("b", 0, 5) map a to MESSAGE_TOO_OLD 3 and b to MESSAGE_TOO_OLD 5.
            bySource.computeIfAbsent(cursor.getString(0), source -> new EnumMap<>(DropReason.class)).put(DropReason.values()[cursor.getInt(1)], cursor.getLong(2));
        }
        // The builder's list must already exist and accept additions.
        builder.logSourceMetrics.addAll(bySource.entrySet());
        long lastUpload = DatabaseUtils.longForQuery(store.database(), "SELECT last_metrics_upload_ms FROM global_log_event_state", null);
        // Range needs the stored upload time to be no later than the clock's current time.
        builder.window = new Range<>(lastUpload, store.clock.nowMillis());
        return builder.build();
    }
}
