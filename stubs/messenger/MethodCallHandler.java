// Stand-in for the Flutter engine's Android API: handles the method calls of one channel.
package messenger;

import callresult.Result;
import methodcall.MethodCall;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
}
