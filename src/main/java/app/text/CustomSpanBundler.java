/*
 * Packs a span's range and flags, a type code from the caller and an optional extra bundle into a
 * fresh Bundle under the KEY_ constants.
 */
package app.text;

import android.os.Bundle;
import android.text.Spanned;

/**
 * Writes a custom span of a text into a bundle.
 */
public final class CustomSpanBundler {
   public static final String KEY_START = "start";
   public static final String KEY_END = "end";
   public static final String KEY_FLAGS = "flags";
   public static final String KEY_TYPE = "type";
   public static final String KEY_PARAMS = "params";

   private CustomSpanBundler() { }

   /** The span's start, end and flags in the text, its type code, and its params when given. */
   public static Bundle bundleSpan(Spanned spanned, Object span, int type, Bundle params) {
      Bundle bundle = new Bundle();
      // Spanned gives -1 for start and end when the span isn't attached to this text, and those
      // values are stored as they are.
      bundle.putInt(KEY_START, spanned.getSpanStart(span));
      bundle.putInt(KEY_END, spanned.getSpanEnd(span));
      bundle.putInt(KEY_FLAGS, spanned.getSpanFlags(span));
      bundle.putInt(KEY_TYPE, type);
      // With null params the KEY_PARAMS entry is absent rather than an empty bundle.
      if (params != null) {
         bundle.putBundle(KEY_PARAMS, params);
      }
      return bundle;
   }
}
