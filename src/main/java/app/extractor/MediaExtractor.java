package app.extractor;

/**
 * The type that the optional media extractors implement.
 */
public interface MediaExtractor {
}
