// Stand-in for the Flutter engine's Android plugin API (no registry here serves the engine): the
// engine calls these when it loads and unloads a plugin.
package engineplugin;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);
}
