// Stand-in for media3's optional MIDI extension, which no registry here serves: the extractor, and
// no decoding.
package androidx.media3.decoder.midi;

import app.extractor.MediaExtractor;

/**
 * An empty body, whereas media3's MidiExtractor reads MIDI files.
 */
public final class MidiExtractor implements MediaExtractor {
}
