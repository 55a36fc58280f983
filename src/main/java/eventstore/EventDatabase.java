/*
 * Owns the SQLite file that stores events, per-source counts of dropped events and a single row
 * holding the last metrics upload time. onCreate makes the schema and that row; recordDropped adds
 * to counts; loadContexts and readCursor pass a query's cursor to a function that builds the
 * result, closing the cursor afterwards. All times come from the clock given, or from the system
 * clock when none is given.
 */
package eventstore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.function.Function;

public final class EventDatabase extends SQLiteOpenHelper {
    public interface Clock {
        long nowMillis();
    }

    public static final class Config {
        /**
         * Seven days in milliseconds: 604800000.
         */
        public long maxAgeMs = 7L * 24 * 60 * 60 * 1000;
    }

    public final Clock clock;
    public final Config config = new Config();

    public EventDatabase(Context context, Clock clock) {
        // Version 1 of events.db; the first open of a missing file runs onCreate.
        super(context, "events.db", null, 1);
        this.clock = clock != null ? clock : System::currentTimeMillis;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL)");
        // The key on source and reason is what lets recordDropped merge counts into one row per
        // pair.
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)");
        // The single state row starts at creation time, which RowCollector reads as the start of
        // the metrics window.
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[] {clock.nowMillis()});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema.
    }

    /**
     * getWritableDatabase opens the file, and creates it if needed, on the calling thread.
     */
    public SQLiteDatabase database() { return getWritableDatabase(); }

    public void recordDropped(int count, metrics.DropReason reason, String logSource) {
        // Adds to an existing row instead of replacing it: recording 3 and then 2 drops for the
        // same source and reason leaves a count of 5. The reason is stored by ordinal.
        database().execSQL("INSERT INTO log_event_dropped VALUES (?, ?, ?) ON CONFLICT (log_source, reason) DO UPDATE SET events_dropped_count = events_dropped_count + excluded.events_dropped_count",
                new Object[] {logSource, reason.ordinal(), count});
    }

    public List<context.EventContext> loadContexts(functions.IndexedFunction function) {
        return readCursor(database().rawQuery("SELECT DISTINCT transport_name FROM events", null), function);
    }

    /**
     * The cursor is closed even if the function throws, so the function's result must not hold on
     * to the cursor.
     */
    public static <T> T readCursor(Cursor cursor, Function<Cursor, T> function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
