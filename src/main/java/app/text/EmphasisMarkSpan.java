/*
 * Holds an emphasis mark's shape, fill and position as ints, stored unchecked, with a string key
 * for each.
 */
package app.text;

/**
 * Emphasis marks on the spanned text.
 */
public final class EmphasisMarkSpan {
   public static final String KEY_MARK_SHAPE = "markShape";
   public static final String KEY_MARK_FILL = "markFill";
   /**
    * The same key string as RubyTextSpan.KEY_POSITION and CaptionCue.KEY_POSITION.
    */
   public static final String KEY_POSITION = "position";

   public final int markShape;
   public final int markFill;
   public final int position;

   public EmphasisMarkSpan(int markShape, int markFill, int position) {
      this.markShape = markShape;
      this.markFill = markFill;
      this.position = position;
   }
}
