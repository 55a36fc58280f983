// Stand-in for ML Kit's ZoomSuggestionOptions: only its ZoomCallback, which the scanner calls.
package com.google.mlkit.vision.barcode;

public class ZoomSuggestionOptions {
    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }
}
