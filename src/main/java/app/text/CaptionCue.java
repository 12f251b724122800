/*
 * Holds one caption cue: its text or bitmap and its layout, meaning line and position with their
 * types and anchors, sizes, window colour, vertical type and shear. Every field is final and set
 * once by the constructor. The constructor takes values as given with no checks, so unset
 * sentinels and a null text or bitmap pass straight through. The KEY_ constants give each field a
 * string key named after it.
 */
package app.text;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * A caption cue: its text or bitmap and where and how it shows. A float left unset is
 * -Float.MAX_VALUE and an int Integer.MIN_VALUE.
 */
public final class CaptionCue {
   public static final String KEY_TEXT = "text";
   public static final String KEY_CUSTOM_SPANS = "customSpans";
   public static final String KEY_TEXT_ALIGNMENT = "textAlignment";
   public static final String KEY_MULTI_ROW_ALIGNMENT = "multiRowAlignment";
   public static final String KEY_BITMAP_PARCELABLE = "bitmapParcelable";
   public static final String KEY_BITMAP_BYTES = "bitmapBytes";
   public static final String KEY_LINE = "line";
   public static final String KEY_LINE_TYPE = "lineType";
   public static final String KEY_LINE_ANCHOR = "lineAnchor";
   public static final String KEY_POSITION = "position";
   public static final String KEY_POSITION_ANCHOR = "positionAnchor";
   public static final String KEY_TEXT_SIZE_TYPE = "textSizeType";
   public static final String KEY_TEXT_SIZE = "textSize";
   public static final String KEY_SIZE = "size";
   public static final String KEY_BITMAP_HEIGHT = "bitmapHeight";
   public static final String KEY_WINDOW_COLOR_SET = "windowColorSet";
   public static final String KEY_WINDOW_COLOR = "windowColor";
   public static final String KEY_VERTICAL_TYPE = "verticalType";
   public static final String KEY_SHEAR_DEGREES = "shearDegrees";

   /**
    * Final but not copied, so a mutable CharSequence or the Bitmap passed in can still change
    * under the cue.
    */
   public final CharSequence text;
   public final Layout.Alignment textAlignment;
   public final Layout.Alignment multiRowAlignment;
   public final Bitmap bitmap;
   /**
    * Unset when -Float.MAX_VALUE, as for every float field here; compare with that value, not with
    * zero.
    */
   public final float line;
   /**
    * Unset when Integer.MIN_VALUE, as for every int field here.
    */
   public final int lineType;
   public final int lineAnchor;
   public final float position;
   public final int positionAnchor;
   public final int textSizeType;
   public final float textSize;
   public final float size;
   public final float bitmapHeight;
   public final boolean windowColorSet;
   public final int windowColor;
   public final int verticalType;
   public final float shearDegrees;

   /**
    * Seventeen positional arguments with runs of same-typed floats and ints, so swapped arguments
    * still compile; keep call sites in field order.
    */
   public CaptionCue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
         float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType, float textSize,
         float size, float bitmapHeight, boolean windowColorSet, int windowColor, int verticalType, float shearDegrees) {
      this.text = text;
      this.textAlignment = textAlignment;
      this.multiRowAlignment = multiRowAlignment;
      this.bitmap = bitmap;
      this.line = line;
      this.lineType = lineType;
      this.lineAnchor = lineAnchor;
      this.position = position;
      this.positionAnchor = positionAnchor;
      this.textSizeType = textSizeType;
      this.textSize = textSize;
      this.size = size;
      this.bitmapHeight = bitmapHeight;
      this.windowColorSet = windowColorSet;
      this.windowColor = windowColor;
      this.verticalType = verticalType;
      this.shearDegrees = shearDegrees;
   }
}
