/*
 * Pairs a capture request id with the exception that failed it.
 */
package imagecapture;

public record CaptureFailure(int requestId, app.bridge.CaptureException exception) {
}
