/*
 * Identifies one capture request by its integer id.
 */
package imagecapture;

public final class CaptureRequestInfo {
    public final int requestId;

    public CaptureRequestInfo(int requestId) { this.requestId = requestId; }
}
