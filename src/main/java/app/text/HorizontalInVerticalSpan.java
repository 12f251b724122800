package app.text;

/**
 * Marks text that runs horizontally inside vertical text.
 */
public final class HorizontalInVerticalSpan {
}
