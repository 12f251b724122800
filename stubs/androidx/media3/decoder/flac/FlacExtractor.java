// Stand-in for media3's optional FLAC extension, which no registry here serves: the extractor and
// its flags, and no decoding.
package androidx.media3.decoder.flac;

import app.extractor.MediaExtractor;

/**
 * Reads no media, unlike media3's FlacExtractor, which decodes FLAC and also has a no-argument
 * constructor.
 */
public final class FlacExtractor implements MediaExtractor {
    public final int flags;

    public FlacExtractor(int flags) {
        this.flags = flags;
    }
}
