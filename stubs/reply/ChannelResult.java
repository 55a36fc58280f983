// Stand-in for the Flutter engine's reply to a channel call (the engine is not rebuilt): each answer
// is recorded in replies as the engine would send it back.
package reply;

import java.util.ArrayList;
import java.util.List;

public class ChannelResult implements messaging.CallResult {
    public final List<String> replies = new ArrayList<>();

    @Override public void success(Object result) { replies.add("success " + result); }

    @Override public void error(String code, String message, Object details) { replies.add("error " + code + ": " + message); }

    @Override public void notImplemented() { replies.add("notImplemented"); }
}
