// Stand-in for media3's optional FLAC extension, which no registry here serves. Its native FLAC
// library does not ship here, so it reports itself unavailable unless a caller says it was loaded.
package androidx.media3.decoder.flac;

public final class FlacLibrary {
    public static volatile boolean available;

    private FlacLibrary() {
    }

    /**
     * Returns a settable flag; media3's FlacLibrary.isAvailable tries to load the native library.
     */
    public static boolean isAvailable() {
        return available;
    }
}
