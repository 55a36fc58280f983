package jsonenc;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

// An object encoder gives an object's named fields; a value encoder, the value written in its place.
public final class EncoderConfig {
    public final Map<Class<?>, Function<Object, Map<String, Object>>> objectEncoders = new HashMap<>();
    public final Map<Class<?>, Function<Object, Object>> valueEncoders = new HashMap<>();
    public final Function<Object, Map<String, Object>> fallbackEncoder = value -> {
        throw new encoders.EncodeException("No encoder for " + value.getClass().getName());
    };
    public boolean ignoreNulls;
}
