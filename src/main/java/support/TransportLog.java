/*
 * Log helpers that put a fixed prefix before each tag and format debug messages with one argument
 * through String.format.
 */
package support;

import android.util.Log;

public final class TransportLog {
    public static String tag(String name) { return "TRuntime." + name; }

    public static void error(String tag, String message, Throwable error) { Log.e(tag(tag), message, error); }

    public static void debug(String tag, String format, Object arg) { Log.d(tag(tag), String.format(format, arg)); }
}
