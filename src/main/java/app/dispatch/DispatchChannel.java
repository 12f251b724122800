/*
 * Binds a fixed channel name to a messenger, so handlers can be set or cleared without repeating
 * the name.
 */
package app.dispatch;

import messenger.BinaryMessenger;
import messenger.MethodCallHandler;

/**
 * A named method channel on the engine's messenger.
 */
public final class DispatchChannel {
    private final BinaryMessenger messenger;
    private final String name;

    /** The third argument is a tag from the caller that the channel does not read. */
    public DispatchChannel(BinaryMessenger messenger, String name, int tag) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Registers the handler for this channel's name; null clears it. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        // Forwards to the messenger under the name fixed at construction.
        messenger.setMethodCallHandler(name, handler);
    }
}
