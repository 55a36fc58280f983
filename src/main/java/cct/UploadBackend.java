/*
 * Holds an upload's read timeout and a JSON encoder setup that writes a BatchedRequest as an
 * object with one logRequest field holding its list.
 */
package cct;

import java.util.Map;

import encoding.EncoderHolder;
import jsonenc.EncoderConfig;
import model.BatchedRequest;

public final class UploadBackend {
    public final int readTimeout;
    public final EncoderHolder encoderHolder = new EncoderHolder(new EncoderConfig());

    public UploadBackend(int readTimeout) {
        this.readTimeout = readTimeout;
        encoderHolder.config.objectEncoders.put(BatchedRequest.class, batch -> Map.of("logRequest", ((BatchedRequest) batch).logRequests));
        // Null field values are left out of the JSON instead of being written as null.
        encoderHolder.config.ignoreNulls = true;
    }
}
