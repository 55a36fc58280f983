/*
 * Receives a value through a single deliver call.
 */
package scanner;

public interface ValueHandler {
    void deliver(Object value);
}
