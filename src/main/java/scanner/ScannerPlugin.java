/*
 * Holds the scanner plugin's current camera session.
 */
package scanner;

public final class ScannerPlugin {
    public CameraSession session;
}
