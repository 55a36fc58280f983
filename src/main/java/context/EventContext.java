/*
 * Identifies a group of stored events by transport name; records with equal names compare equal.
 */
package context;

public record EventContext(String transportName) {
}
