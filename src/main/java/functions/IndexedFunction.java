/*
 * Reads column 0 of every remaining cursor row as a transport name and returns one EventContext
 * per row in cursor order, leaving the cursor open for its caller.
 */
package functions;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import context.EventContext;

public record IndexedFunction(int mode) implements Function<Cursor, List<EventContext>> {
    @Override
    public List<EventContext> apply(Cursor cursor) {
        List<EventContext> contexts = new ArrayList<>();
        while (cursor.moveToNext()) {
            contexts.add(new EventContext(cursor.getString(0)));
        }
        return contexts;
    }
}
