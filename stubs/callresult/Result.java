// Stand-in for the Flutter engine's Android API: the reply to one method call.
package callresult;

public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
