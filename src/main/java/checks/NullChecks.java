/*
 * Null checks that throw NullPointerException with the given name followed by "is null" as the
 * message, plus a null-safe equality test in which two nulls are equal.
 */
package checks;

import java.util.Objects;

public final class NullChecks {
    public static void checkParam(String name, Object value) { Objects.requireNonNull(value, name + " is null"); }

    public static void checkValue(String expression, Object value) { Objects.requireNonNull(value, expression + " is null"); }

    public static void checkNotNull(Object value) { Objects.requireNonNull(value); }

    public static boolean areEqual(Object first, Object second) { return Objects.equals(first, second); }
}
