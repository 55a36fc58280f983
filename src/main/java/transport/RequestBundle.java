/*
 * An upload target: URL, API key and the batched payload to send; fetch tasks use only the URL.
 */
package transport;

import java.net.URL;

public final class RequestBundle {
    public final URL url;
    public final String apiKey;
    public final model.BatchedRequest payload;

    public RequestBundle(URL url, String apiKey, model.BatchedRequest payload) { this.url = url; this.apiKey = apiKey; this.payload = payload; }
}
