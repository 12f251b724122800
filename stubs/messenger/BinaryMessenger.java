// Stand-in for the Flutter engine's binary messenger: it keeps one handler per channel name and
// delivers each method call with its reply to that handler, as the engine does.
package messenger;

import callresult.Result;
import methodcall.MethodCall;

import java.util.HashMap;
import java.util.Map;

public final class BinaryMessenger {
    private final Map<String, MethodCallHandler> handlers = new HashMap<>();

    /** Registers the channel's handler; null clears it. */
    public void setMethodCallHandler(String channel, MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Delivers a call on the channel; with no handler registered the reply is notImplemented. */
    public void send(String channel, MethodCall call, Result result) {
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            // Calls the handler synchronously with the unencoded call, whereas Flutter encodes
            // calls and delivers them asynchronously on the platform thread.
            handler.onMethodCall(call, result);
        }
    }
}
