/*
 * Holds one encoder configuration, whose maps and flags stay changeable after construction.
 */
package encoding;

public final class EncoderHolder {
    public final jsonenc.EncoderConfig config;

    public EncoderHolder(jsonenc.EncoderConfig config) { this.config = config; }
}
