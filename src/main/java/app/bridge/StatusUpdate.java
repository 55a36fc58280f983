/*
 * An empty final type passed as a status update.
 */
package app.bridge;

public final class StatusUpdate {
}
