// Stand-in for ML Kit's BarcodeScanner: only close(), which marks the scanner closed.
package com.google.mlkit.vision.barcode;

public class BarcodeScanner {
    public boolean closed;

    public void close() { closed = true; }
}
