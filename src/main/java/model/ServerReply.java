/*
 * Parses one JSON reply object, keeping only nextRequestWaitMillis and skipping every other field,
 * nested values included.
 */
package model;

import android.util.JsonReader;

import java.io.BufferedReader;
import java.io.IOException;

public final class ServerReply {
    public long waitMillis;

    public static ServerReply parse(BufferedReader in) throws IOException {
        ServerReply reply = new ServerReply();
        JsonReader reader = new JsonReader(in);
        reader.beginObject();
        while (reader.hasNext()) {
            if (reader.nextName().equals("nextRequestWaitMillis")) {
                // nextLong also accepts a quoted number, so "1500" reads as 1500; without the
                // field waitMillis stays 0.
                reply.waitMillis = reader.nextLong();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return reply;
    }
}
