/*
 * Tests uploads and fetches against a local HTTP server on a free loopback port. The server
 * gunzips and records /log request bodies with their API key header, answers every path with a
 * Location header and a status picked by path, and sends a JSON reply with a quoted wait time.
 * upload builds a BatchedRequest, sends it through mode 0 of MultiRoleHandler and flattens the
 * response to status, redirect and wait.
 */
package cct;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import app.bridge.MultiRoleHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import concurrent.ObservableFuture;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import support.FutureFactory;
import transport.RequestBundle;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private final List<String> received = new ArrayList<>();
    private final HttpServer server;

    public UploadTest() throws IOException {
        // Port 0 lets the system pick a free port, read back in url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    @After
    public void stopServer() { server.stop(0); }

    // Gzip in and out on /log; /moved, /busy and /none give their status.
    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean log = path.equals("/log");
        if (log) {
            // Records the API key header, or "null" when it is absent, followed by the gunzipped
            // body.
            received.add(exchange.getRequestHeaders().getFirst("X-Goog-Api-Key") + " " + new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), UTF_8));
            // Only /log replies are gzipped, so the tests cover both compressed and plain replies.
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().add("Location", "http://localhost/elsewhere");
        // Length 0 sends a chunked body of any length.
        exchange.sendResponseHeaders(path.equals("/moved") ? 307 : path.equals("/busy") ? 503 : path.equals("/none") ? 404 : 200, 0);
        try (OutputStream body = log ? new GZIPOutputStream(exchange.getResponseBody()) : exchange.getResponseBody()) {
            // The wait time is a quoted string sent beside an unrelated array field, which the
            // parser must skip.
            body.write((path.equals("/text") ? "fetched" : "{\"other\":[1],\"nextRequestWaitMillis\":\"1500\"}").getBytes(UTF_8));
        }
    }

    private URL url(String path) throws IOException { return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path); }

    private String upload(String path, String apiKey, Object... logRequests) throws IOException {
        core.UploadResponse response = new MultiRoleHandler(new UploadBackend(5000), 0).upload(new RequestBundle(url(path), apiKey, new model.BatchedRequest(List.of(logRequests))));
        return response.status() + " " + response.redirect() + " " + response.waitMillis();
    }

    @Test
    public void uploadPostsGzipJsonAndReadsTheReply() throws IOException {
        // The JSON body lists the log requests in order, and the quoted 1500 comes back as the
        // wait.
        assertEquals("200 null 1500", upload("/log", "key", "a", 1, true));
        upload("/log", null);
        assertEquals(List.of("key {\"logRequest\":[\"a\",1,true]}", "null {\"logRequest\":[]}"), received);
        assertEquals("200 null 1500", upload("/plain", null));
        // A non-200 reply gives wait 0 even though the same JSON body is sent.
        assertEquals("503 null 0", upload("/busy", null));
        // A 307 reports the Location header as the redirect.
        assertEquals("307 http://localhost/elsewhere 0", upload("/moved", null));
        // An object with no encoder fails encoding, reported as status 400.
        assertEquals("400 null 0", upload("/log", null, new Object()));
        server.stop(0);
        // With the server stopped the connection fails, reported as status 500.
        assertEquals("500 null 0", upload("/log", null));
    }

    @Test
    public void fetchResolvesWithTheBodyOrFails() throws Exception {
        RequestBundle request = new RequestBundle(url("/text"), null, null);
        ObservableFuture fetched = FutureFactory.create(new MultiRoleHandler(request, 8));
        // The future's label is the request's text followed by a fetch tag.
        assertTrue(fetched.toString().startsWith(request + " [fetch@"));
        assertEquals("fetched", fetched.get());
        ObservableFuture missing = FutureFactory.create(new MultiRoleHandler(new RequestBundle(url("/none"), null, null), 8));
        // A 404 makes the fetch fail, so get throws ExecutionException.
        assertThrows(java.util.concurrent.ExecutionException.class, missing::get);
    }
}
