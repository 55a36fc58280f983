/*
 * Pairs a camera surface request and a mode number as a surface producer callback, adding no
 * methods of its own.
 */
package scanner;

import io.flutter.view.TextureRegistry;

public record SurfaceProducerCallback(app.bridge.CameraSurfaceRequest request, int mode) implements TextureRegistry.SurfaceProducer.Callback {
}
