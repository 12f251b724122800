/*
 * Exercises TypedDispatcher kinds outside cryptography under Robolectric, so that Bundle, Bitmap
 * and span classes behave as they do on a device. A CaptionCue goes to a Bundle through kind 1 and
 * back through kind 0, and every public field, the bitmap and the styled text must survive the
 * trip. A bare bundle must come back with the unset defaults. The other tests pin presentation
 * times, event flags wrapped in AnalyticsEvents, the optional FLAC and MIDI extractor
 * constructors, and which kind passes a release timeout to a PlayerListener.
 */
package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import androidx.media3.decoder.flac.FlacExtractor;
import androidx.media3.decoder.flac.FlacLibrary;
import androidx.media3.decoder.midi.MidiExtractor;

import app.analytics.AnalyticsEvents;
import app.playback.PlaybackFailure;
import app.text.CaptionCue;
import app.text.EmphasisMarkSpan;
import app.text.HorizontalInVerticalSpan;
import app.text.RubyTextSpan;
import app.util.EventFlags;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Caption cues, presentation times, event flags, optional extractors and listener events. */
@RunWith(RobolectricTestRunner.class)
public class TypedDispatcherMediaTest {
   @Test
   public void cueGoesToABundleAndBackWithItsSpansAndBitmap() throws Exception {
      SpannableString text = new SpannableString("漢字 and more");
      text.setSpan(new RubyTextSpan("かんじ", 1), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // The span ranges 0-2, 3-6 and 7-11 cover different words and use three different span
      // flags; only the ruby span's flag is checked after the round trip.
      text.setSpan(new EmphasisMarkSpan(2, 1, 3), 3, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      text.setSpan(new HorizontalInVerticalSpan(), 7, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      // A 3x2 bitmap with a single red pixel at (1,1), so that the round trip must keep both the
      // size and the pixel data.
      Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
      bitmap.setPixel(1, 1, Color.RED);
      CaptionCue cue = new CaptionCue(text, Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_OPPOSITE, bitmap,
            0.5f, 1, 2, 0.25f, 0, 2, 0.1f, 0.8f, 0.3f, true, Color.BLUE, 2, 12f);

      CaptionCue back = (CaptionCue) new TypedDispatcher(0).apply(new TypedDispatcher(1).apply(cue));

      // Compares every public field except the KEY_ names, the text and the bitmap by equals, with
      // the field name as the failure message. Bitmap does not override equals, so the text and
      // the bitmap are checked separately below.
      for (Field field : CaptionCue.class.getFields()) {
         if (!field.getName().startsWith("KEY_") && field.getType() != CharSequence.class && field.getType() != Bitmap.class) {
            assertEquals(field.getName(), field.get(cue), field.get(back));
         }
      }
      assertEquals("3x2 " + Color.RED, back.bitmap.getWidth() + "x" + back.bitmap.getHeight() + " " + back.bitmap.getPixel(1, 1));
      assertTrue(back.bitmap.sameAs(bitmap));
      Spanned spanned = (Spanned) back.text;
      assertEquals(text.toString(), spanned.toString());
      RubyTextSpan ruby = spanned.getSpans(0, spanned.length(), RubyTextSpan.class)[0];
      assertEquals("かんじ 1 0 2 " + Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, ruby.text + " " + ruby.position + " " + spanned.getSpanStart(ruby)
            + " " + spanned.getSpanEnd(ruby) + " " + spanned.getSpanFlags(ruby));
      EmphasisMarkSpan mark = spanned.getSpans(0, spanned.length(), EmphasisMarkSpan.class)[0];
      assertEquals("2 1 3 3 6", mark.markShape + " " + mark.markFill + " " + mark.position + " " + spanned.getSpanStart(mark) + " " + spanned.getSpanEnd(mark));
      HorizontalInVerticalSpan horizontal = spanned.getSpans(0, spanned.length(), HorizontalInVerticalSpan.class)[0];
      assertEquals("7 11", spanned.getSpanStart(horizontal) + " " + spanned.getSpanEnd(horizontal));
   }

   @Test
   public void aBundleWithoutALineTypeOrTextSizeTypeGetsTheDefaults() {
      Bundle bundle = new Bundle();
      bundle.putCharSequence(CaptionCue.KEY_TEXT, "plain");
      bundle.putFloat(CaptionCue.KEY_LINE, 0.5f);
      bundle.putFloat(CaptionCue.KEY_TEXT_SIZE, 0.1f);
      bundle.putBoolean(CaptionCue.KEY_WINDOW_COLOR_SET, true);
      CaptionCue cue = (CaptionCue) new TypedDispatcher(0).apply(bundle);
      assertEquals("plain", cue.text);
      // The bundle does hold KEY_LINE 0.5 and KEY_TEXT_SIZE 0.1, yet the test pins that both come
      // back as -Float.MAX_VALUE, with Integer.MIN_VALUE types, when no line type or text size
      // type is given.
      assertEquals(-Float.MAX_VALUE, cue.line, 0);
      assertEquals(Integer.MIN_VALUE, cue.lineType);
      assertEquals(-Float.MAX_VALUE, cue.textSize, 0);
      assertEquals(Integer.MIN_VALUE, cue.textSizeType);
      // The window-color-set flag is stored as true, but the test expects false with black, since
      // the bundle holds no window color.
      assertEquals(Color.BLACK, cue.windowColor);
      assertEquals(false, cue.windowColorSet);
      assertEquals(0f, cue.shearDegrees, 0);
      assertNull(cue.bitmap);
   }

   @Test
   public void presentationTimeAndEventFlags() {
      assertEquals(1234L, new TypedDispatcher(2).apply(new TimedCues(1234L)));
      // A time of Long.MIN_VALUE + 1 is expected back as 0.
      assertEquals(0L, new TypedDispatcher(2).apply(new TimedCues(Long.MIN_VALUE + 1)));
      EventFlags flags = new EventFlags(3, 5);
      // The flags object must be passed through as the same instance, not copied.
      assertSame(flags, ((AnalyticsEvents) new TypedDispatcher(9).apply(flags)).flags);
   }

   @Test
   public void optionalExtractorConstructors() throws Exception {
      // The FLAC constructor is expected to be null while FlacLibrary reports itself unavailable,
      // which is its default.
      assertNull(new TypedDispatcher(8).loadExtractorConstructor());
      // available is a static flag that the whole run shares, so the finally block puts it back to
      // false.
      FlacLibrary.available = true;
      try {
         // The returned constructor takes the int flags, and it passes 5 on to the extractor.
         assertEquals(5, ((FlacExtractor) new TypedDispatcher(8).loadExtractorConstructor().newInstance(5)).flags);
      } finally {
         FlacLibrary.available = false;
      }
      assertTrue(new TypedDispatcher(0).loadExtractorConstructor().newInstance() instanceof MidiExtractor);
   }

   @Test
   public void releaseTimeoutReachesTheListenerAsAPlayerError() {
      List<PlaybackFailure> errors = new ArrayList<>();
      // Only one of the kinds 24 to 28 may reach the listener; the size check of 1 pins that.
      for (int kind = 24; kind <= 28; kind++) {
         new TypedDispatcher(kind).invoke((app.player.PlayerListener) errors::add);
      }
      assertEquals(1, errors.size());
      PlaybackFailure failure = errors.get(0);
      assertArrayEquals(new int[] {2, 1003}, new int[] {failure.type, failure.errorCode});
      assertEquals("Player release timed out.", failure.getCause().getMessage());
   }
}
