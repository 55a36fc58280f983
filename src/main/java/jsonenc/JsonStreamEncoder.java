/*
 * Writes any value as JSON by recursion through add. Null, numbers, booleans, strings and
 * collections are written directly; any other object is looked up by its exact class, first among
 * value encoders, whose result is written in its place, then among object encoders, whose field
 * map becomes a JSON object, with the fallback encoder used when neither matches. ignoreNulls
 * decides whether null fields are written.
 */
package jsonenc;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;
import java.util.function.Function;

public final class JsonStreamEncoder {
    public final JsonWriter writer;
    private final Map<Class<?>, Function<Object, Map<String, Object>>> objectEncoders;
    private final Map<Class<?>, Function<Object, Object>> valueEncoders;
    private final Function<Object, Map<String, Object>> fallbackEncoder;
    private final boolean ignoreNulls;

    public JsonStreamEncoder(Writer writer, Map<Class<?>, Function<Object, Map<String, Object>>> objectEncoders, Map<Class<?>, Function<Object, Object>> valueEncoders,
            Function<Object, Map<String, Object>> fallbackEncoder, boolean ignoreNulls) {
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders; this.valueEncoders = valueEncoders; this.fallbackEncoder = fallbackEncoder; this.ignoreNulls = ignoreNulls;
    }

    public void add(Object value) throws IOException {
        // Checked before any type test, since null has no class to look up.
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof String) {
            writer.value((String) value);
        } else if (value instanceof Collection) {
            writer.beginArray();
            for (Object item : (Collection<?>) value) {
                add(item);
            }
            writer.endArray();
        } else if (valueEncoders.containsKey(value.getClass())) {
            // The replacement goes back through add, so it may be a plain value, a collection or
            // another encoded object.
            add(valueEncoders.get(value.getClass()).apply(value));
        } else {
            // With no object encoder for the class the fallback runs; the one EncoderConfig
            // supplies throws EncodeException naming the class.
            Map<String, Object> fields = objectEncoders.getOrDefault(value.getClass(), fallbackEncoder).apply(value);
            writer.beginObject();
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                // Fields come out in the map's iteration order. Given a null field a and b set to
                // 1, ignoreNulls gives {"b":1}; without it the result is {"a":null,"b":1}.
                if (field.getValue() != null || !ignoreNulls) {
                    writer.name(field.getKey());
                    add(field.getValue());
                }
            }
            writer.endObject();
        }
    }

    /**
     * Only flushes; the underlying writer stays open for whoever owns it.
     */
    public void close() throws IOException { writer.flush(); }
}
