// Stand-in for the Flutter engine's Android API: a method call that Dart code sends on a channel.
package methodcall;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
