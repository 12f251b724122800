// Stand-in for the Flutter engine's Android plugin API: what the engine hands a plugin it attaches.
package engineplugin;

import android.content.Context;

import messenger.BinaryMessenger;

/**
 * Carries only the context and the messenger, unlike Flutter's binding, which also exposes the
 * engine, registries and assets.
 */
public final class FlutterPluginBinding {
    public final Context applicationContext;
    public final BinaryMessenger binaryMessenger;

    public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger) {
        this.applicationContext = applicationContext;
        this.binaryMessenger = binaryMessenger;
    }
}
