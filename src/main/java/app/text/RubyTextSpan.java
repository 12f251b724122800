/*
 * Holds a ruby annotation's text and an int position, both stored unchecked, so the text may be
 * null.
 */
package app.text;

/**
 * Ruby text over or beside the spanned text.
 */
public final class RubyTextSpan {
   public static final String KEY_TEXT = "text";
   public static final String KEY_POSITION = "position";

   public final String text;
   public final int position;

   public RubyTextSpan(String text, int position) {
      this.text = text;
      this.position = position;
   }
}
