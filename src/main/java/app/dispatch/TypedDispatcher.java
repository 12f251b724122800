/*
 * Collects many unrelated callback bodies in one class, where the kind given to the constructor
 * picks the branch that each interface method runs. The key methods convert AES-SIV, AES-CMAC and
 * HMAC keys and parameters to and from protobuf serializations. They also build MAC or PRF
 * primitives and wrap registry-backed legacy keys. The apply method turns caption cues into
 * Bundles and back, and other branches load media extractor constructors by reflection or deliver
 * a player listener event. Every method falls to its own default branch for any kind it does not
 * name, so a kind meant for one method gets that method's default behavior when used with another,
 * and the immutable kind is the only state.
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import app.analytics.AnalyticsEvents;
import app.base.ValueFunction;
import app.builders.SivParametersBuilder;
import app.crypto.Key;
import app.crypto.KeyAccess;
import app.crypto.KeyParameters;
import app.crypto.KeyPrimitive;
import app.daead.SivKey;
import app.daead.SivParameters;
import app.daeadimpl.SivVariantMapping;
import app.extractor.MediaExtractor;
import app.fips.FipsCompatibility;
import app.holder.TypedHolder;
import app.internal.HmacParametersBuilder;
import app.internal.KeyManagerRegistry;
import app.internal.KeyParsingFunction;
import app.internal.KeySerializationFunction;
import app.internal.LegacyProtoKey;
import app.internal.OutputPrefixes;
import app.internal.ParametersParsingFunction;
import app.internal.ParametersSerializationFunction;
import app.internal.PrimitiveConstructionFunction;
import app.internal.ProtoKeySerialization;
import app.internal.ProtoParametersSerialization;
import app.internal.ProviderLookup;
import app.keys.KeyAssembler;
import app.mac.CmacKey;
import app.mac.CmacParameters;
import app.mac.HmacHash;
import app.mac.HmacOutputVariant;
import app.mac.HmacSecretKey;
import app.mac.HmacSettings;
import app.macimpl.CmacVariantMapping;
import app.macimpl.HmacEnumMappings;
import app.macimpl.LegacyMacPrimitive;
import app.macimpl.MacPrimitive;
import app.playback.PlaybackFailure;
import app.player.PlayerListener;
import app.proto.AesCmacKeyFormatProto;
import app.proto.AesCmacKeyProto;
import app.proto.AesCmacParamsProto;
import app.proto.AesSivKeyFormatProto;
import app.proto.AesSivKeyProto;
import app.proto.HashTypeProto;
import app.proto.HmacKeyFormatProto;
import app.proto.HmacKeyProto;
import app.proto.HmacParamsProto;
import app.proto.KeyMaterialTypeProto;
import app.proto.KeyTemplateProto;
import app.proto.KeyTemplateProtoBuilder;
import app.proto.OutputPrefixTypeProto;
import app.proto.ProtoMessageBuilder;
import app.subtle.PrfMac;
import app.text.CaptionCue;
import app.text.CustomSpanBundler;
import app.text.EmphasisMarkSpan;
import app.text.HorizontalInVerticalSpan;
import app.text.RubyTextSpan;
import app.util.Checks;
import app.util.EventFlags;
import app.util.ListenerEvent;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

/**
 * One implementation shared by many small callbacks; {@code kind} selects which
 * serialization, parsing, primitive construction or listener event is performed.
 */
public final class TypedDispatcher implements ValueFunction, ParametersSerializationFunction, ParametersParsingFunction,
      KeySerializationFunction, KeyParsingFunction, PrimitiveConstructionFunction, ListenerEvent {
   /**
    * Fixed at construction and matched by every switch in this class; the numbers one method names
    * have no meaning in the other methods, where they reach the default branch.
    */
   public final int kind;

   /**
    * No range check is made here, so an unexpected kind only shows up later as the default branch
    * of whichever method is called, usually through a ClassCastException on its argument.
    */
   public TypedDispatcher(int kind) { this.kind = kind; }

   @Override
   public Object createPrimitive(Key key) throws GeneralSecurityException {
      switch (kind) {
         // The size check comes before the FIPS check, so a 16-byte key is reported as the wrong
         // size even in FIPS mode; only a key with keySizeBytes of exactly 32 gets to the FIPS
         // check and the provider lookup.
         case 10: {
            CmacKey cmacKey = (CmacKey) key;
            if (cmacKey.parameters.keySizeBytes != 32) {
               throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
            } else if (!FipsCompatibility.isCompatible(FipsCompatibility.NOT_FIPS)) {
               throw new GeneralSecurityException("Cannot use AES-CMAC in FIPS-mode.");
            } else {
               Provider p = ProviderLookup.find();
               // A null provider skips the provider-backed attempt entirely and goes straight to
               // the default MacPrimitive constructor below.
               if (p != null) {
                  try {
                     return MacPrimitive.withProvider(cmacKey, p);
                  } catch (GeneralSecurityException ignored) {
                     // falls back to the default implementation below
                  }
               }

               return new MacPrimitive(cmacKey);
            }
         }

         // Same 32-byte rule as the MAC branch, but no FIPS check is made before the PRF wrapper
         // is built.
         case 11: {
            CmacKey cmacKey = (CmacKey) key;
            if (cmacKey.parameters.keySizeBytes != 32) {
               throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
            } else {
               return new PrfMac(cmacKey);
            }
         }

         case 12: {
            HmacSecretKey hmacKey = (HmacSecretKey) key;
            // The MAC object is built before the BoringCrypto check, and it is returned only when
            // that check passes; otherwise the exception below is thrown instead.
            MacPrimitive hmacImpl = new MacPrimitive(hmacKey);
            if (!FipsCompatibility.isCompatibleWithBoringCrypto(FipsCompatibility.REQUIRES_BORINGCRYPTO)) {
               throw new GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
            } else {
               return hmacImpl;
            }
         }

         case 13: {
            // No size or FIPS check is made before the HMAC key is wrapped as a PRF.
            HmacSecretKey hmacKey = (HmacSecretKey) key;
            return new PrfMac(hmacKey);
         }

         default: {
            // Any kind not named above is treated as a legacy key: its stored serialization is
            // validated, the registry supplies a key manager for its type URL, and that manager
            // builds the primitive from the serialized key bytes.
            LegacyProtoKey legacyKey = (LegacyProtoKey) key;
            ProtoKeySerialization serialization = legacyKey.serialization;
            LegacyProtoKey.checkSerialization(serialization);
            // The registry lookup and primitive construction happen before the prefix switch, so a
            // registry failure is reported ahead of an unsupported prefix type.
            KeyPrimitive primitive = (KeyPrimitive) KeyManagerRegistry.GLOBAL
               .getKeyManager(serialization.typeUrl, KeyPrimitive.class)
               .getPrimitive(serialization.value);
            // the output prefix is derived from the prefix type
            byte[] outputPrefix;
            switch (serialization.outputPrefixType) {
               case TINK:
                  // With TINK the prefix is derived from the key's idRequirement.
                  outputPrefix = OutputPrefixes.tinkPrefix(legacyKey.serialization.idRequirement).toByteArray();
                  break;
               // LEGACY and CRUNCHY share one branch and so produce the same legacyPrefix bytes
               // for the same idRequirement.
               case LEGACY:
               case CRUNCHY:
                  outputPrefix = OutputPrefixes.legacyPrefix(legacyKey.serialization.idRequirement).toByteArray();
                  break;
               case RAW:
                  // RAW keys get an empty prefix, so the wrapped primitive adds nothing in front
                  // of its output.
                  outputPrefix = OutputPrefixes.EMPTY.toByteArray();
                  break;
               // Any other prefix type, UNKNOWN_PREFIX included, rejects the key even though a
               // primitive was already built.
               default:
                  throw new GeneralSecurityException("unknown output prefix type");
            }

            // The primitive and its output prefix are handed to LegacyMacPrimitive together, so
            // the prefix chosen above is what the wrapper works with.
            return new LegacyMacPrimitive(primitive, outputPrefix);
         }
      }
   }

   @Override
   public Object apply(Object o) {
      switch (kind) {
         case 0: {
            // Rebuilds a CaptionCue from the keys that kind 1 writes. Any optional key that is
            // absent gets a sentinel (Integer.MIN_VALUE for ints, -Float.MAX_VALUE for floats)
            // instead of throwing.
            Bundle bundle = (Bundle) o;
            CharSequence text = bundle.getCharSequence(CaptionCue.KEY_TEXT);
            if (text != null) {
               // Spans are only restored when the text and the span list are both present; a span
               // list with null text is ignored.
               ArrayList<Bundle> spanBundles = bundle.getParcelableArrayList(CaptionCue.KEY_CUSTOM_SPANS);
               if (spanBundles != null) {
                  SpannableString spannedText = SpannableString.valueOf(text);
                  // The spannable copy replaces text, so the spans attached in the loop end up on
                  // the text passed to the CaptionCue constructor.
                  text = spannedText;

                  for (Bundle spanBundle : spanBundles) {
                     int start = spanBundle.getInt(CustomSpanBundler.KEY_START);
                     int end = spanBundle.getInt(CustomSpanBundler.KEY_END);
                     int flags = spanBundle.getInt(CustomSpanBundler.KEY_FLAGS);
                     // A span bundle without a type reads as -1, which matches no case and is
                     // skipped.
                     int spanType = spanBundle.getInt(CustomSpanBundler.KEY_TYPE, -1);
                     Bundle data = spanBundle.getBundle(CustomSpanBundler.KEY_PARAMS);
                     switch (spanType) {
                        case 1:
                           // Types 1 and 2 read their fields from the params bundle, so those span
                           // bundles must carry one; the ruby text must also be present, or
                           // requireNonNull throws NullPointerException.
                           spannedText.setSpan(new RubyTextSpan(Objects.requireNonNull(data.getString(RubyTextSpan.KEY_TEXT)), data.getInt(RubyTextSpan.KEY_POSITION)), start, end, flags);
                           break;
                        case 2:
                           spannedText.setSpan(
                              new EmphasisMarkSpan(data.getInt(EmphasisMarkSpan.KEY_MARK_SHAPE), data.getInt(EmphasisMarkSpan.KEY_MARK_FILL), data.getInt(EmphasisMarkSpan.KEY_POSITION)), start, end, flags
                           );
                           break;
                        case 3:
                           // Type 3 takes no parameters, which matches the writer in kind 1
                           // passing null data for this span class.
                           spannedText.setSpan(new HorizontalInVerticalSpan(), start, end, flags);
                           break;
                        // Unknown span types are dropped silently, so text with only unknown spans
                        // comes back with none of them.
                        default:
                           break;
                     }
                  }
               }
            }

            Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(CaptionCue.KEY_TEXT_ALIGNMENT);
            Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(CaptionCue.KEY_MULTI_ROW_ALIGNMENT);
            // A parcelable bitmap is preferred. Kind 1 only ever writes PNG bytes, so cues written
            // by this class go through the byte-decoding fallback.
            Bitmap bitmap = bundle.getParcelable(CaptionCue.KEY_BITMAP_PARCELABLE);
            if (bitmap == null) {
               byte[] bitmapData = bundle.getByteArray(CaptionCue.KEY_BITMAP_BYTES);
               // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so
               // undecodable data gives a cue with no bitmap rather than an exception.
               bitmap = bitmapData != null ? BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length) : null;
            }

            float line;
            int lineType;
            // Line and line type are only used as a pair. For example, a bundle with KEY_LINE set
            // to 0.5 but no KEY_LINE_TYPE yields line -Float.MAX_VALUE and lineType
            // Integer.MIN_VALUE, and the 0.5 is discarded.
            if (!bundle.containsKey(CaptionCue.KEY_LINE) || !bundle.containsKey(CaptionCue.KEY_LINE_TYPE)) {
               line = -Float.MAX_VALUE;
               lineType = Integer.MIN_VALUE;
            } else {
               line = bundle.getFloat(CaptionCue.KEY_LINE);
               lineType = bundle.getInt(CaptionCue.KEY_LINE_TYPE);
            }

            int lineAnchor = bundle.containsKey(CaptionCue.KEY_LINE_ANCHOR) ? bundle.getInt(CaptionCue.KEY_LINE_ANCHOR) : Integer.MIN_VALUE;
            float position = bundle.containsKey(CaptionCue.KEY_POSITION) ? bundle.getFloat(CaptionCue.KEY_POSITION) : -Float.MAX_VALUE;
            int positionAnchor = bundle.containsKey(CaptionCue.KEY_POSITION_ANCHOR) ? bundle.getInt(CaptionCue.KEY_POSITION_ANCHOR) : Integer.MIN_VALUE;
            float textSize;
            int textSizeType;
            // Text size follows the same pairing rule as line: both keys are needed, or both
            // values fall back to their sentinels.
            if (bundle.containsKey(CaptionCue.KEY_TEXT_SIZE) && bundle.containsKey(CaptionCue.KEY_TEXT_SIZE_TYPE)) {
               textSize = bundle.getFloat(CaptionCue.KEY_TEXT_SIZE);
               textSizeType = bundle.getInt(CaptionCue.KEY_TEXT_SIZE_TYPE);
            } else {
               textSize = -Float.MAX_VALUE;
               textSizeType = Integer.MIN_VALUE;
            }

            float size = bundle.containsKey(CaptionCue.KEY_SIZE) ? bundle.getFloat(CaptionCue.KEY_SIZE) : -Float.MAX_VALUE;
            float bitmapHeight = bundle.containsKey(CaptionCue.KEY_BITMAP_HEIGHT) ? bundle.getFloat(CaptionCue.KEY_BITMAP_HEIGHT) : -Float.MAX_VALUE;
            int windowColor;
            boolean hasWindowColor = true;
            // Without a stored color, windowColor defaults to Color.BLACK and hasWindowColor is
            // cleared, which forces windowColorSet to false below even if the set flag was true.
            if (bundle.containsKey(CaptionCue.KEY_WINDOW_COLOR)) {
               windowColor = bundle.getInt(CaptionCue.KEY_WINDOW_COLOR);
            } else {
               windowColor = Color.BLACK;
               hasWindowColor = false;
            }

            // the flag only counts when a window color was stored as well
            boolean windowColorSet = bundle.getBoolean(CaptionCue.KEY_WINDOW_COLOR_SET, false) && hasWindowColor;
            int verticalType = bundle.containsKey(CaptionCue.KEY_VERTICAL_TYPE) ? bundle.getInt(CaptionCue.KEY_VERTICAL_TYPE) : Integer.MIN_VALUE;
            // Shear defaults to 0.0 rather than a sentinel, so a missing shear is the same as no
            // shear.
            float shearDegrees = bundle.containsKey(CaptionCue.KEY_SHEAR_DEGREES) ? bundle.getFloat(CaptionCue.KEY_SHEAR_DEGREES) : 0.0F;
            // The constructor takes textSizeType before textSize and windowColorSet before
            // windowColor, which differs from the order they are read above; keep the argument
            // order aligned with CaptionCue when editing.
            return new CaptionCue(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position,
               positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees);
         }
         case 1: {
            // Inverse of kind 0: writes every field of the cue so that reading the Bundle back
            // with kind 0 finds each key present.
            CaptionCue cue = (CaptionCue) o;
            Bundle bundle = new Bundle();
            CharSequence text = cue.text;
            if (text != null) {
               bundle.putCharSequence(CaptionCue.KEY_TEXT, text);
               // Span bundles are only gathered from Spanned text; plain CharSequence text is
               // stored without a span list.
               if (text instanceof Spanned) {
                  Spanned spanned = (Spanned) text;
                  ArrayList<Bundle> spanBundles = new ArrayList<>();

                  // Each span is stored with its range and flags via CustomSpanBundler.bundleSpan,
                  // together with a type code; codes 1, 2 and 3 here must stay matched with the
                  // switch in kind 0.
                  for (RubyTextSpan span : spanned.getSpans(0, spanned.length(), RubyTextSpan.class)) {
                     Bundle data = new Bundle();
                     data.putString(RubyTextSpan.KEY_TEXT, span.text);
                     data.putInt(RubyTextSpan.KEY_POSITION, span.position);
                     spanBundles.add(CustomSpanBundler.bundleSpan(spanned, span, 1, data));
                  }

                  for (EmphasisMarkSpan span : spanned.getSpans(0, spanned.length(), EmphasisMarkSpan.class)) {
                     Bundle data = new Bundle();
                     data.putInt(EmphasisMarkSpan.KEY_MARK_SHAPE, span.markShape);
                     data.putInt(EmphasisMarkSpan.KEY_MARK_FILL, span.markFill);
                     data.putInt(EmphasisMarkSpan.KEY_POSITION, span.position);
                     spanBundles.add(CustomSpanBundler.bundleSpan(spanned, span, 2, data));
                  }

                  for (HorizontalInVerticalSpan span : spanned.getSpans(0, spanned.length(), HorizontalInVerticalSpan.class)) {
                     // This span class has no fields to save, so null is passed as its data, and
                     // kind 0 never reads data for type 3.
                     spanBundles.add(CustomSpanBundler.bundleSpan(spanned, span, 3, null));
                  }

                  // The list key is omitted when no known spans were found, so the reader sees no
                  // span list and keeps the text as it was stored.
                  if (!spanBundles.isEmpty()) {
                     bundle.putParcelableArrayList(CaptionCue.KEY_CUSTOM_SPANS, spanBundles);
                  }
               }
            }

            // All fields are written unconditionally, sentinels included. A cue with line
            // -Float.MAX_VALUE is written with that value, and kind 0 reads it back unchanged
            // instead of substituting its own default.
            bundle.putSerializable(CaptionCue.KEY_TEXT_ALIGNMENT, cue.textAlignment);
            bundle.putSerializable(CaptionCue.KEY_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment);
            bundle.putFloat(CaptionCue.KEY_LINE, cue.line);
            bundle.putInt(CaptionCue.KEY_LINE_TYPE, cue.lineType);
            bundle.putInt(CaptionCue.KEY_LINE_ANCHOR, cue.lineAnchor);
            bundle.putFloat(CaptionCue.KEY_POSITION, cue.position);
            bundle.putInt(CaptionCue.KEY_POSITION_ANCHOR, cue.positionAnchor);
            bundle.putInt(CaptionCue.KEY_TEXT_SIZE_TYPE, cue.textSizeType);
            bundle.putFloat(CaptionCue.KEY_TEXT_SIZE, cue.textSize);
            bundle.putFloat(CaptionCue.KEY_SIZE, cue.size);
            bundle.putFloat(CaptionCue.KEY_BITMAP_HEIGHT, cue.bitmapHeight);
            // The set flag and the color are always written together, so the && hasWindowColor
            // test in kind 0 passes and the flag survives a round trip.
            bundle.putBoolean(CaptionCue.KEY_WINDOW_COLOR_SET, cue.windowColorSet);
            bundle.putInt(CaptionCue.KEY_WINDOW_COLOR, cue.windowColor);
            bundle.putInt(CaptionCue.KEY_VERTICAL_TYPE, cue.verticalType);
            bundle.putFloat(CaptionCue.KEY_SHEAR_DEGREES, cue.shearDegrees);
            Bitmap cueBitmap = cue.bitmap;
            if (cueBitmap != null) {
               // The bitmap is stored as PNG bytes. PNG is lossless and Bitmap.compress ignores
               // the quality argument for it, so 0 costs no fidelity; the boolean result of
               // compress goes to Checks.checkState.
               ByteArrayOutputStream bos = new ByteArrayOutputStream();
               Checks.checkState(cueBitmap.compress(Bitmap.CompressFormat.PNG, 0, bos));
               bundle.putByteArray(CaptionCue.KEY_BITMAP_BYTES, bos.toByteArray());
            }

            return bundle;
         }
         case 2: {
            long timeUs = ((TimedCues) o).timeUs;
            // an unset time is reported as zero
            return timeUs == -9223372036854775807L ? 0L : timeUs;
         }
         default:
            // Any other kind treats the argument as EventFlags, so an object of another class
            // fails with ClassCastException.
            return new AnalyticsEvents((EventFlags) o);
      }
   }

   @Override
   public ProtoKeySerialization serializeKey(Key key) throws GeneralSecurityException {
      switch (kind) {
         case 5: {
            KeyAccess access = KeyAccess.INSTANCE;
            // Only the key bytes go into the SIV proto. Its version field stays at the protobuf
            // default of 0, which is the only version that parseKey kind 6 accepts.
            SivKey sivKey = (SivKey) key;
            ProtoMessageBuilder keyFormat = AesSivKeyProto.newBuilder();
            // The secret bytes are read with KeyAccess.INSTANCE, and ByteString.copyFrom copies
            // them into the proto value.
            byte[] bytes = sivKey.keyBytes.toByteArray(access);
            ByteString keyValue = ByteString.copyFrom(bytes, 0, bytes.length);
            // copyOnWrite is called before every setter so the builder's instance is writable
            // before the static setter changes it; the same pairing repeats in each proto-building
            // branch below.
            keyFormat.copyOnWrite();
            AesSivKeyProto.setKeyValue((AesSivKeyProto) keyFormat.instance, keyValue);
            AesSivKeyProto protoKey = (AesSivKeyProto) keyFormat.build();
            KeyMaterialTypeProto keyMaterialType = KeyMaterialTypeProto.SYMMETRIC;
            // The idRequirement is passed through as is and may be null.
            Integer idRequirement = sivKey.idRequirement;
            return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.AesSivKey", protoKey.toByteString(), keyMaterialType, SivVariantMapping.toOutputPrefix(sivKey.parameters.variant), idRequirement);
         }
         case 7: {
            // Legacy keys already hold a serialization, which is validated and then returned as
            // the serialized form without being rebuilt.
            LegacyProtoKey legacyKey = (LegacyProtoKey) key;
            ProtoKeySerialization serialization = legacyKey.serialization;
            LegacyProtoKey.checkSerialization(serialization);
            return serialization;
         }
         case 17: {
            KeyAccess access = KeyAccess.INSTANCE;
            CmacKey cmacKey = (CmacKey) key;
            ProtoMessageBuilder keyFormat = AesCmacKeyProto.newBuilder();
            // The CMAC proto nests a params message holding only the tag size; the key size is not
            // stored separately and comes from the key bytes' length when parsed back.
            CmacParameters keyParams = cmacKey.parameters;
            ProtoMessageBuilder paramsFormat = AesCmacParamsProto.newBuilder();
            int tagSize = keyParams.tagSizeBytes;
            paramsFormat.copyOnWrite();
            AesCmacParamsProto.setTagSize((AesCmacParamsProto) paramsFormat.instance, tagSize);
            AesCmacParamsProto format = (AesCmacParamsProto) paramsFormat.build();
            keyFormat.copyOnWrite();
            AesCmacKeyProto.setParams((AesCmacKeyProto) keyFormat.instance, format);
            byte[] bytes = cmacKey.keyBytes.toByteArray(access);
            ByteString keyValue = ByteString.copyFrom(bytes, 0, bytes.length);
            keyFormat.copyOnWrite();
            AesCmacKeyProto.setKeyValue((AesCmacKeyProto) keyFormat.instance, keyValue);
            AesCmacKeyProto protoKey = (AesCmacKeyProto) keyFormat.build();
            KeyMaterialTypeProto keyMaterialType = KeyMaterialTypeProto.SYMMETRIC;
            Integer idRequirement = cmacKey.idRequirement;
            return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.AesCmacKey", protoKey.toByteString(), keyMaterialType, CmacVariantMapping.toOutputPrefix(cmacKey.parameters.variant), idRequirement);
         }
         default: {
            KeyAccess access = KeyAccess.INSTANCE;
            // Any other kind is treated as HMAC. The params message carries the tag size and the
            // hash mapped through HmacEnumMappings.HASH_TYPES, and the output prefix is mapped
            // through VARIANTS.
            HmacSecretKey hmacKey = (HmacSecretKey) key;
            ProtoMessageBuilder keyFormat = HmacKeyProto.newBuilder();
            HmacSettings keyParams = hmacKey.parameters;
            ProtoMessageBuilder paramsFormat = HmacParamsProto.newBuilder();
            int tagSize = keyParams.tagSizeBytes;
            paramsFormat.copyOnWrite();
            HmacParamsProto.setTagSize((HmacParamsProto) paramsFormat.instance, tagSize);
            HashTypeProto hash = (HashTypeProto) HmacEnumMappings.HASH_TYPES.toProto(keyParams.hashType);
            paramsFormat.copyOnWrite();
            HmacParamsProto.setHash((HmacParamsProto) paramsFormat.instance, hash);
            HmacParamsProto format = (HmacParamsProto) paramsFormat.build();
            keyFormat.copyOnWrite();
            HmacKeyProto.setParams((HmacKeyProto) keyFormat.instance, format);
            byte[] bytes = hmacKey.keyBytes.toByteArray(access);
            ByteString keyValue = ByteString.copyFrom(bytes, 0, bytes.length);
            keyFormat.copyOnWrite();
            HmacKeyProto.setKeyValue((HmacKeyProto) keyFormat.instance, keyValue);
            ByteString serializedKey = ((HmacKeyProto) keyFormat.build()).toByteString();
            KeyMaterialTypeProto keyMaterialType = KeyMaterialTypeProto.SYMMETRIC;
            HmacOutputVariant variant = hmacKey.parameters.variant;
            return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.HmacKey", serializedKey, keyMaterialType, (OutputPrefixTypeProto) HmacEnumMappings.VARIANTS.toProto(variant), hmacKey.idRequirement);
         }
      }
   }

   /**
    * Returns the constructor of an optional extractor class, loaded by name so the class is only
    * needed at run time; the reflection exceptions are declared rather than caught, so a missing
    * class reaches the caller.
    */
   public Constructor loadExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      switch (kind) {
         case 8: {
            Class<?> libraryClass = Class.forName("androidx.media3.decoder.flac.FlacLibrary");
            // The static isAvailable method is invoked with no receiver. Boolean.TRUE.equals also
            // treats a null or false result as unavailable, and then null is returned instead of a
            // constructor.
            if (Boolean.TRUE.equals(libraryClass.getMethod("isAvailable").invoke(null))) {
               // The FLAC extractor constructor takes one int argument, so callers must invoke it
               // with exactly one int.
               return Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                  .asSubclass(MediaExtractor.class)
                  .getConstructor(Integer.TYPE);
            }
            return null;
         }
         default:
            // The MIDI branch makes no availability check and returns a no-argument constructor;
            // if the class is absent, ClassNotFoundException propagates.
            return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(MediaExtractor.class).getConstructor();
      }
   }

   @Override
   public Key parseKey(ProtoKeySerialization key) throws GeneralSecurityException {
      switch (kind) {
         case 6: {
            KeyAccess access = KeyAccess.INSTANCE;
            // This check sits outside the try, so a wrong type URL escapes as
            // IllegalArgumentException rather than GeneralSecurityException.
            if (!key.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
               throw new IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters");
            }
            try {
               // Only InvalidProtocolBufferException is converted below; the version error and any
               // IllegalArgumentException from the builders propagate unchanged.
               AesSivKeyProto protoKey = AesSivKeyProto.parseFrom(key.value, ExtensionRegistryLite.getEmptyRegistry());
               if (protoKey.getVersion() != 0) {
                  throw new GeneralSecurityException("Only version 0 keys are accepted");
               }

               SivParametersBuilder parametersBuilder = SivParameters.builder();
               // The key size comes from the stored bytes themselves. For example, a 64-byte key
               // value gives keySizeBytes 64, and the builder decides whether that size is
               // allowed.
               parametersBuilder.setKeySizeBytes(protoKey.getKeyValue().size());
               parametersBuilder.variant = SivVariantMapping.fromOutputPrefix(key.outputPrefixType);
               SivParameters parameters = parametersBuilder.build();
               KeyAssembler keyBuilder = new KeyAssembler(11);
               keyBuilder.keyBytes = null;
               keyBuilder.idRequirement = null;
               keyBuilder.parameters = parameters;
               // The raw bytes are wrapped as secret bytes with the same access token used for
               // reading them in serializeKey.
               keyBuilder.keyBytes = TypedHolder.ofSecretBytes(protoKey.getKeyValue().toByteArray(), access);
               keyBuilder.idRequirement = key.idRequirement;
               return keyBuilder.buildSivKey();
            } catch (InvalidProtocolBufferException e) {
               throw new GeneralSecurityException("Parsing AesSivKey failed");
            }
         }
         case 18: {
            KeyAccess access = KeyAccess.INSTANCE;
            if (!key.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
               throw new IllegalArgumentException("Wrong type URL in call to AesCmacProtoSerialization.parseKey");
            }
            try {
               // Unlike the SIV branch, IllegalArgumentException is also caught here, so builder
               // rejections such as an unsupported tag size become "Parsing AesCmacKey failed",
               // while the type URL error above still escapes as IllegalArgumentException.
               AesCmacKeyProto protoKey = AesCmacKeyProto.parseFrom(key.value, ExtensionRegistryLite.getEmptyRegistry());
               if (protoKey.getVersion() != 0) {
                  throw new GeneralSecurityException("Only version 0 keys are accepted");
               }

               MacBuilder parametersBuilder = CmacParameters.builder();
               parametersBuilder.setKeySizeBytes(protoKey.getKeyValue().size());
               // The tag size is taken from the nested params message; a proto without params
               // yields the default params message and its tag size.
               parametersBuilder.setTagSizeBytes(protoKey.getParams().getTagSize());
               parametersBuilder.variantOrIdRequirement = CmacVariantMapping.fromOutputPrefix(key.outputPrefixType);
               CmacParameters parameters = parametersBuilder.buildCmacParameters();
               MacBuilder keyBuilder = new MacBuilder(2, false);
               keyBuilder.keyBytes = null;
               keyBuilder.variantOrIdRequirement = null;
               keyBuilder.parameters = parameters;
               keyBuilder.keyBytes = TypedHolder.ofSecretBytes(protoKey.getKeyValue().toByteArray(), access);
               keyBuilder.variantOrIdRequirement = key.idRequirement;
               return keyBuilder.buildCmacKey();
            } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
               throw new GeneralSecurityException("Parsing AesCmacKey failed");
            }
         }
         default: {
            KeyAccess access = KeyAccess.INSTANCE;
            if (!key.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
               throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
            }
            try {
               // The HMAC key size again comes from the byte length of the stored key, while tag
               // size, hash and variant come from the params and the prefix type.
               HmacKeyProto protoKey = HmacKeyProto.parseFrom(key.value, ExtensionRegistryLite.getEmptyRegistry());
               if (protoKey.getVersion() != 0) {
                  throw new GeneralSecurityException("Only version 0 keys are accepted");
               }

               HmacParametersBuilder hb = HmacSettings.builder();
               hb.keySizeBytes = protoKey.getKeyValue().size();
               hb.tagSizeBytes = protoKey.getParams().getTagSize();
               // Hash and variant go through the same mapping tables serializeKey uses, so a value
               // that writing would map one way reads back to the same enum; a mapping failure
               // inside the try becomes a GeneralSecurityException.
               hb.hashType = (HmacHash) HmacEnumMappings.HASH_TYPES.fromProto(protoKey.getParams().getHash());
               hb.variant = (HmacOutputVariant) HmacEnumMappings.VARIANTS.fromProto(key.outputPrefixType);
               HmacSettings parameters = hb.build();
               MacBuilder keyBuilder = new MacBuilder(4, false);
               keyBuilder.keyBytes = null;
               keyBuilder.variantOrIdRequirement = null;
               keyBuilder.parameters = parameters;
               keyBuilder.keyBytes = TypedHolder.ofSecretBytes(protoKey.getKeyValue().toByteArray(), access);
               keyBuilder.variantOrIdRequirement = key.idRequirement;
               return keyBuilder.buildHmacKey();
            } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
               throw new GeneralSecurityException("Parsing HmacKey failed");
            }
         }
      }
   }

   @Override
   public ProtoParametersSerialization toKeyData(KeyParameters key) throws GeneralSecurityException {
      switch (kind) {
         case 3: {
            SivParameters parameters = (SivParameters) key;
            KeyTemplateProtoBuilder aesSivKeyBuilder = KeyTemplateProto.newBuilder();
            aesSivKeyBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.AesSivKey");
            ProtoMessageBuilder keyFormat = AesSivKeyFormatProto.newBuilder();
            // The SIV key format carries only the key size; the variant travels in the template's
            // output prefix type.
            int keySize = parameters.keySizeBytes;
            keyFormat.copyOnWrite();
            AesSivKeyFormatProto.setKeySize((AesSivKeyFormatProto) keyFormat.instance, keySize);
            AesSivKeyFormatProto keyProto = (AesSivKeyFormatProto) keyFormat.build();
            aesSivKeyBuilder.setValue(keyProto.toByteString());
            aesSivKeyBuilder.setOutputPrefixType(SivVariantMapping.toOutputPrefix(parameters.variant));
            return ProtoParametersSerialization.create((KeyTemplateProto) aesSivKeyBuilder.build());
         }
         case 15: {
            CmacParameters parameters = (CmacParameters) key;
            KeyTemplateProtoBuilder aesCmacKeyBuilder = KeyTemplateProto.newBuilder();
            aesCmacKeyBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.AesCmacKey");
            ProtoMessageBuilder keyFormat = AesCmacKeyFormatProto.newBuilder();
            ProtoMessageBuilder paramsFormat = AesCmacParamsProto.newBuilder();
            // CMAC nests the tag size in a params message and stores the key size on the format
            // itself.
            int tagSize = parameters.tagSizeBytes;
            paramsFormat.copyOnWrite();
            AesCmacParamsProto.setTagSize((AesCmacParamsProto) paramsFormat.instance, tagSize);
            AesCmacParamsProto format = (AesCmacParamsProto) paramsFormat.build();
            keyFormat.copyOnWrite();
            AesCmacKeyFormatProto.setParams((AesCmacKeyFormatProto) keyFormat.instance, format);
            keyFormat.copyOnWrite();
            AesCmacKeyFormatProto.setKeySize((AesCmacKeyFormatProto) keyFormat.instance, parameters.keySizeBytes);
            AesCmacKeyFormatProto keyProto = (AesCmacKeyFormatProto) keyFormat.build();
            aesCmacKeyBuilder.setValue(keyProto.toByteString());
            aesCmacKeyBuilder.setOutputPrefixType(CmacVariantMapping.toOutputPrefix(parameters.variant));
            return ProtoParametersSerialization.create((KeyTemplateProto) aesCmacKeyBuilder.build());
         }
         default: {
            HmacSettings parameters = (HmacSettings) key;
            KeyTemplateProtoBuilder hmacKeyBuilder = KeyTemplateProto.newBuilder();
            hmacKeyBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.HmacKey");
            ProtoMessageBuilder keyFormat = HmacKeyFormatProto.newBuilder();
            ProtoMessageBuilder paramsFormat = HmacParamsProto.newBuilder();
            // HMAC params carry the tag size and the mapped hash; the key size goes on the format
            // message.
            int tagSizeToSend = parameters.tagSizeBytes;
            paramsFormat.copyOnWrite();
            HmacParamsProto.setTagSize((HmacParamsProto) paramsFormat.instance, tagSizeToSend);
            HashTypeProto identifier = (HashTypeProto) HmacEnumMappings.HASH_TYPES.toProto(parameters.hashType);
            paramsFormat.copyOnWrite();
            HmacParamsProto.setHash((HmacParamsProto) paramsFormat.instance, identifier);
            HmacParamsProto format = (HmacParamsProto) paramsFormat.build();
            keyFormat.copyOnWrite();
            HmacKeyFormatProto.setParams((HmacKeyFormatProto) keyFormat.instance, format);
            keyFormat.copyOnWrite();
            HmacKeyFormatProto.setKeySize((HmacKeyFormatProto) keyFormat.instance, parameters.keySizeBytes);
            HmacKeyFormatProto keyProto = (HmacKeyFormatProto) keyFormat.build();
            hmacKeyBuilder.setValue(keyProto.toByteString());
            hmacKeyBuilder.setOutputPrefixType((OutputPrefixTypeProto) HmacEnumMappings.VARIANTS.toProto(parameters.variant));
            return ProtoParametersSerialization.create((KeyTemplateProto) hmacKeyBuilder.build());
         }
      }
   }

   @Override
   public KeyParameters parseParameters(ProtoParametersSerialization keyData) throws GeneralSecurityException {
      switch (kind) {
         case 4: {
            KeyTemplateProto template = keyData.keyTemplate;
            if (!template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
               throw new IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters: "
                     + template.getTypeUrl());
            }
            AesSivKeyFormatProto format;
            try {
               format = AesSivKeyFormatProto.parseFrom(template.getValue(), ExtensionRegistryLite.getEmptyRegistry());
               // The version check is inside the try, but only InvalidProtocolBufferException is
               // caught, so this GeneralSecurityException reaches the caller with its own message.
               if (format.getVersion() != 0) {
                  throw new GeneralSecurityException("Only version 0 keys are accepted");
               }
            } catch (InvalidProtocolBufferException e) {
               throw new GeneralSecurityException("Parsing AesSivParameters failed: ", e);
            }
            SivParametersBuilder parametersBuilder = SivParameters.builder();
            parametersBuilder.setKeySizeBytes(format.getKeySize());
            parametersBuilder.variant = SivVariantMapping.fromOutputPrefix(template.getOutputPrefixType());
            return parametersBuilder.build();
         }
         case 16: {
            KeyTemplateProto template = keyData.keyTemplate;
            if (!template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
               throw new IllegalArgumentException("Wrong type URL in call to AesCmacProtoSerialization.parseParameters: "
                     + template.getTypeUrl());
            }
            AesCmacKeyFormatProto format;
            try {
               format = AesCmacKeyFormatProto.parseFrom(template.getValue(), ExtensionRegistryLite.getEmptyRegistry());
            } catch (InvalidProtocolBufferException e) {
               throw new GeneralSecurityException("Parsing AesCmacParameters failed: ", e);
            }
            // IllegalArgumentException from the builder is not caught in this branch and reaches
            // the caller unconverted.
            MacBuilder parametersBuilder = CmacParameters.builder();
            parametersBuilder.setKeySizeBytes(format.getKeySize());
            parametersBuilder.setTagSizeBytes(format.getParams().getTagSize());
            parametersBuilder.variantOrIdRequirement = CmacVariantMapping.fromOutputPrefix(template.getOutputPrefixType());
            return parametersBuilder.buildCmacParameters();
         }
         default: {
            KeyTemplateProto template = keyData.keyTemplate;
            if (!template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
               throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseParameters: "
                     + template.getTypeUrl());
            }
            HmacKeyFormatProto format;
            try {
               format = HmacKeyFormatProto.parseFrom(template.getValue(), ExtensionRegistryLite.getEmptyRegistry());
            } catch (InvalidProtocolBufferException e) {
               throw new GeneralSecurityException("Parsing HmacParameters failed: ", e);
            }
            // The version is checked after parsing, and its value is put into the message; a
            // format with version 1 fails with "unknown Version 1".
            if (format.getVersion() != 0) {
               throw new GeneralSecurityException("Parsing HmacParameters failed: unknown Version " + format.getVersion());
            }
            HmacParametersBuilder hb = HmacSettings.builder();
            hb.keySizeBytes = format.getKeySize();
            hb.tagSizeBytes = format.getParams().getTagSize();
            HashTypeProto hash = format.getParams().getHash();
            hb.hashType = (HmacHash) HmacEnumMappings.HASH_TYPES.fromProto(hash);
            OutputPrefixTypeProto prefixType = template.getOutputPrefixType();
            hb.variant = (HmacOutputVariant) HmacEnumMappings.VARIANTS.fromProto(prefixType);
            return hb.build();
         }
      }
   }

   @Override
   public void invoke(Object o) {
      switch (kind) {
         case 24: {
            // The listener is told about a release timeout through onPlayerError, with a new
            // TimeoutException as the cause wrapped in a PlaybackFailure.
            PlayerListener target = (PlayerListener) o;
            TimeoutException cause = new TimeoutException("Player release timed out.");
            target.onPlayerError(new PlaybackFailure(2, cause, 1003));
            break;
         }
         // the remaining events need no work from the listener
         case 25:
            break;
         case 26:
            break;
         case 27:
            break;
         case 28:
            break;
         default:
            break;
      }
   }
}
