// Stand-in for the Flutter engine's TextureRegistry (the engine is not rebuilt): a SurfaceProducer
// here is a Surface over a SurfaceTexture of the size it was given.
package io.flutter.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface TextureRegistry {
    class SurfaceProducer {
        public Callback callback;
        public int width;
        public int height;
        private final SurfaceTexture texture = new SurfaceTexture(0);
        private Surface surface;

        public void setCallback(Callback callback) { this.callback = callback; }

        public void setSize(int width, int height) {
            this.width = width; this.height = height;
            texture.setDefaultBufferSize(width, height);
        }

        public Surface getSurface() { return surface != null ? surface : (surface = new Surface(texture)); }

        public interface Callback {
        }
    }
}
