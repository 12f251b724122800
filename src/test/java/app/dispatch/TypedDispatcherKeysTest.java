/*
 * Checks TypedDispatcher's conversions against tink-android's own protos. Key templates and keys
 * written from HMAC, AES-CMAC and AES-SIV inputs must match messages built directly with
 * tink-android builders byte for byte. Both must also read back to equal values, and bad input
 * must be refused. Each test builds dispatchers with fixed numbers and pairs one that writes with
 * one that reads. The last test gathers the refusals: most are GeneralSecurityException, and
 * another key type's data raises IllegalArgumentException.
 */
package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.builders.SivParametersBuilder;
import app.crypto.KeyAccess;
import app.daead.SivKey;
import app.daead.SivParameters;
import app.holder.TypedHolder;
import app.internal.HmacParametersBuilder;
import app.internal.LegacyProtoKey;
import app.internal.ProtoKeySerialization;
import app.internal.ProtoParametersSerialization;
import app.mac.CmacKey;
import app.mac.CmacParameters;
import app.mac.HmacHash;
import app.mac.HmacOutputVariant;
import app.mac.HmacSecretKey;
import app.mac.HmacSettings;
import app.proto.KeyMaterialTypeProto;
import app.proto.KeyTemplateProto;
import app.proto.KeyTemplateProtoBuilder;
import app.proto.OutputPrefixTypeProto;

import com.google.crypto.tink.proto.AesCmacKeyFormat;
import com.google.crypto.tink.proto.AesCmacParams;
import com.google.crypto.tink.proto.AesSivKeyFormat;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.HmacKey;
import com.google.crypto.tink.proto.HmacKeyFormat;
import com.google.crypto.tink.proto.HmacParams;
import com.google.crypto.tink.shaded.protobuf.ByteString;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.junit.Test;

/** Key templates and key serializations, checked against tink-android's own protos. */
public class TypedDispatcherKeysTest {
   /**
    * The static block fills KEY64 with the bytes 0 to 63 and KEY32 with the first 32 of them, so
    * an expected key can't be mistaken for a zero array.
    */
   static final byte[] KEY32 = new byte[32];
   static final byte[] KEY64 = new byte[64];

   static {
      for (int i = 0; i < 64; i++) {
         KEY64[i] = (byte) i;
      }
      // Runs after KEY64 is filled, so KEY32 gets 0 to 31 rather than zeros.
      System.arraycopy(KEY64, 0, KEY32, 0, 32);
   }

   /**
    * The three parameter helpers go through the builders, so each throws GeneralSecurityException
    * for sizes a builder refuses, which the last test relies on.
    */
   static HmacSettings hmacParameters(int keySize, int tagSize, HmacHash hash, HmacOutputVariant variant) throws GeneralSecurityException {
      HmacParametersBuilder builder = HmacSettings.builder();
      builder.keySizeBytes = keySize;
      builder.tagSizeBytes = tagSize;
      builder.hashType = hash;
      builder.variant = variant;
      return builder.build();
   }

   static CmacParameters cmacParameters(int keySize, int tagSize, HmacOutputVariant variant) throws GeneralSecurityException {
      MacBuilder builder = CmacParameters.builder();
      builder.setKeySizeBytes(keySize);
      builder.setTagSizeBytes(tagSize);
      builder.variantOrIdRequirement = variant;
      return builder.buildCmacParameters();
   }

   static SivParameters sivParameters(int keySize, HmacOutputVariant variant) throws GeneralSecurityException {
      SivParametersBuilder builder = SivParameters.builder();
      builder.setKeySizeBytes(keySize);
      builder.variant = variant;
      return builder.build();
   }

   /**
    * Wraps bytes as secret key material with KeyAccess.INSTANCE, the same access the tests pass
    * when reading the bytes back.
    */
   static TypedHolder secret(byte[] bytes) {
      return TypedHolder.ofSecretBytes(bytes, KeyAccess.INSTANCE);
   }

   /**
    * Builds a template by hand so tests can feed parseParameters bytes and prefix types that
    * toKeyData would never write; build() returns Object, hence the cast.
    */
   private static ProtoParametersSerialization template(String typeUrl, ByteString value, OutputPrefixTypeProto prefixType) {
      KeyTemplateProtoBuilder builder = KeyTemplateProto.newBuilder();
      builder.setTypeUrl(typeUrl);
      builder.setValue(value);
      builder.setOutputPrefixType(prefixType);
      return ProtoParametersSerialization.create((KeyTemplateProto) builder.build());
   }

   @Test
   public void toKeyDataWritesTinksKeyTemplates() throws GeneralSecurityException {
      KeyTemplateProto hmac = new TypedDispatcher(0).toKeyData(hmacParameters(32, 16, HmacHash.SHA256, HmacOutputVariant.TINK)).keyTemplate;
      assertEquals("type.googleapis.com/google.crypto.tink.HmacKey", hmac.getTypeUrl());
      assertEquals(OutputPrefixTypeProto.TINK, hmac.getOutputPrefixType());
      // Built with tink-android's builders and the version left at its default, so a byte match
      // means the template is exactly what tink-android encodes.
      HmacKeyFormat hmacFormat = HmacKeyFormat.newBuilder().setKeySize(32)
            .setParams(HmacParams.newBuilder().setHash(HashType.SHA256).setTagSize(16)).build();
      assertArrayEquals(hmacFormat.toByteArray(), hmac.getValue().toByteArray());

      KeyTemplateProto cmac = new TypedDispatcher(15).toKeyData(cmacParameters(32, 10, HmacOutputVariant.LEGACY)).keyTemplate;
      assertEquals(OutputPrefixTypeProto.LEGACY, cmac.getOutputPrefixType());
      assertArrayEquals(AesCmacKeyFormat.newBuilder().setKeySize(32).setParams(AesCmacParams.newBuilder().setTagSize(10)).build().toByteArray(),
            cmac.getValue().toByteArray());

      // NO_PREFIX has no prefix type of that name and is written as RAW.
      KeyTemplateProto siv = new TypedDispatcher(3).toKeyData(sivParameters(64, HmacOutputVariant.NO_PREFIX)).keyTemplate;
      assertEquals(OutputPrefixTypeProto.RAW, siv.getOutputPrefixType());
      assertArrayEquals(AesSivKeyFormat.newBuilder().setKeySize(64).build().toByteArray(), siv.getValue().toByteArray());
   }

   @Test
   public void parseParametersReadsTemplatesBack() throws GeneralSecurityException {
      // Round trip with CRUNCHY, SHA512 and unequal key and tag sizes of 20 and 12, so swapped
      // fields would show.
      HmacSettings hmac = (HmacSettings) new TypedDispatcher(0).parseParameters(
            new TypedDispatcher(0).toKeyData(hmacParameters(20, 12, HmacHash.SHA512, HmacOutputVariant.CRUNCHY)));
      assertEquals(Arrays.asList(20, 12, HmacHash.SHA512, HmacOutputVariant.CRUNCHY),
            Arrays.asList(hmac.keySizeBytes, hmac.tagSizeBytes, hmac.hashType, hmac.variant));

      // Writer and reader are different dispatchers here: 15 writes and 16 reads, as 3 and 4 do
      // for SIV.
      CmacParameters cmac = (CmacParameters) new TypedDispatcher(16).parseParameters(
            new TypedDispatcher(15).toKeyData(cmacParameters(16, 13, HmacOutputVariant.NO_PREFIX)));
      assertEquals(Arrays.asList(16, 13, HmacOutputVariant.NO_PREFIX), Arrays.asList(cmac.keySizeBytes, cmac.tagSizeBytes, cmac.variant));

      SivParameters siv = (SivParameters) new TypedDispatcher(4).parseParameters(
            new TypedDispatcher(3).toKeyData(sivParameters(48, HmacOutputVariant.TINK)));
      assertEquals(Arrays.asList(48, HmacOutputVariant.TINK), Arrays.asList(siv.keySizeBytes, siv.variant));
   }

   @Test
   public void serializeKeyWritesTinksKeys() throws GeneralSecurityException {
      // An id whose four bytes all differ, 0x01020304, shows whether the id is carried intact.
      HmacSecretKey key = new HmacSecretKey(hmacParameters(32, 16, HmacHash.SHA256, HmacOutputVariant.TINK), secret(KEY32), 0x01020304);
      ProtoKeySerialization serialization = new TypedDispatcher(0).serializeKey(key);
      assertEquals("type.googleapis.com/google.crypto.tink.HmacKey", serialization.typeUrl);
      assertEquals(KeyMaterialTypeProto.SYMMETRIC, serialization.keyMaterialType);
      assertEquals(OutputPrefixTypeProto.TINK, serialization.outputPrefixType);
      assertEquals(Integer.valueOf(0x01020304), serialization.idRequirement);
      HmacKey tinkKey = HmacKey.newBuilder().setParams(HmacParams.newBuilder().setHash(HashType.SHA256).setTagSize(16))
            .setKeyValue(ByteString.copyFrom(KEY32)).build();
      // The expected key leaves version at 0, so the serialized key must carry version 0 with
      // exactly these params and key bytes.
      assertArrayEquals(tinkKey.toByteArray(), serialization.value.toByteArray());

      LegacyProtoKey legacy = new LegacyProtoKey(serialization);
      // A LegacyProtoKey serializes to the very serialization it wraps, not a rebuilt one.
      assertSame(serialization, new TypedDispatcher(7).serializeKey(legacy));
   }

   @Test
   public void parseKeyReadsKeysBack() throws GeneralSecurityException {
      // Each key type round-trips with its own variant and id: CRUNCHY SIV with 7, LEGACY CMAC
      // with 9, and NO_PREFIX HMAC with null.
      SivKey siv = (SivKey) new TypedDispatcher(6).parseKey(new TypedDispatcher(5).serializeKey(
            new SivKey(sivParameters(64, HmacOutputVariant.CRUNCHY), secret(KEY64), 7)));
      assertArrayEquals(KEY64, siv.keyBytes.toByteArray(KeyAccess.INSTANCE));
      assertEquals(Arrays.asList(64, HmacOutputVariant.CRUNCHY, 7), Arrays.asList(siv.parameters.keySizeBytes, siv.parameters.variant, siv.idRequirement));

      CmacKey cmac = (CmacKey) new TypedDispatcher(18).parseKey(new TypedDispatcher(17).serializeKey(
            new CmacKey(cmacParameters(32, 16, HmacOutputVariant.LEGACY), secret(KEY32), 9)));
      assertArrayEquals(KEY32, cmac.keyBytes.toByteArray(KeyAccess.INSTANCE));
      assertEquals(Arrays.asList(32, 16, HmacOutputVariant.LEGACY, 9),
            Arrays.asList(cmac.parameters.keySizeBytes, cmac.parameters.tagSizeBytes, cmac.parameters.variant, cmac.idRequirement));

      HmacSecretKey hmac = (HmacSecretKey) new TypedDispatcher(0).parseKey(new TypedDispatcher(0).serializeKey(
            new HmacSecretKey(hmacParameters(64, 28, HmacHash.SHA224, HmacOutputVariant.NO_PREFIX), secret(KEY64), null)));
      assertArrayEquals(KEY64, hmac.keyBytes.toByteArray(KeyAccess.INSTANCE));
      assertEquals(Arrays.asList(64, 28, HmacHash.SHA224, HmacOutputVariant.NO_PREFIX, null),
            Arrays.asList(hmac.parameters.keySizeBytes, hmac.parameters.tagSizeBytes, hmac.parameters.hashType, hmac.parameters.variant, hmac.idRequirement));
   }

   @Test
   public void badTemplatesKeysAndSizesAreRefused() throws GeneralSecurityException {
      String hmacUrl = "type.googleapis.com/google.crypto.tink.HmacKey";
      HmacSettings hmacTink = hmacParameters(32, 16, HmacHash.SHA256, HmacOutputVariant.TINK);
      // A valid TINK HMAC key serialization with id 5, reused below as a source of well-formed key
      // bytes.
      ProtoKeySerialization hmacKey = new TypedDispatcher(0).serializeKey(new HmacSecretKey(hmacTink, secret(KEY32), 5));
      // a template or key of another type
      assertThrows(IllegalArgumentException.class, () -> new TypedDispatcher(4).parseParameters(new TypedDispatcher(0).toKeyData(hmacTink)));
      // Both raise IllegalArgumentException rather than GeneralSecurityException, so callers of
      // the dispatcher face two exception kinds.
      assertThrows(IllegalArgumentException.class, () -> new TypedDispatcher(18).parseKey(hmacKey));
      // versions other than 0, and bytes that don't decode
      HmacKeyFormat version1 = HmacKeyFormat.newBuilder().setKeySize(32).setVersion(1)
            .setParams(HmacParams.newBuilder().setHash(HashType.SHA256).setTagSize(16)).build();
      // Only the version differs from a valid template, so the refusal comes from the version
      // check alone.
      assertThrows(GeneralSecurityException.class, () -> new TypedDispatcher(0).parseParameters(
            template(hmacUrl, version1.toByteString(), OutputPrefixTypeProto.TINK)));
      assertThrows(GeneralSecurityException.class, () -> new TypedDispatcher(6).parseKey(ProtoKeySerialization.create(
            "type.googleapis.com/google.crypto.tink.AesSivKey", ByteString.copyFrom(new byte[] {8, 1}), KeyMaterialTypeProto.SYMMETRIC, OutputPrefixTypeProto.RAW, null)));
      assertThrows(GeneralSecurityException.class, () -> new TypedDispatcher(0).parseKey(ProtoKeySerialization.create(
            hmacUrl, ByteString.copyFrom(new byte[] {(byte) 0xff}), KeyMaterialTypeProto.SYMMETRIC, OutputPrefixTypeProto.RAW, null)));
      // sizes out of range
      assertThrows(GeneralSecurityException.class, () -> sivParameters(16, HmacOutputVariant.TINK));
      assertThrows(GeneralSecurityException.class, () -> cmacParameters(32, 17, HmacOutputVariant.TINK));
      // The tag of 21 bytes exceeds SHA-1's 20-byte output, and the CMAC tag of 17 is one more
      // than the 16 accepted in the parseKey test.
      assertThrows(GeneralSecurityException.class, () -> hmacParameters(32, 21, HmacHash.SHA1, HmacOutputVariant.TINK));
      // The key holds 64 bytes while the parameters say 32, so the key constructor checks the
      // length against its parameters.
      assertThrows(GeneralSecurityException.class, () -> new HmacSecretKey(hmacTink, secret(KEY64), 5));
      // id requirements that don't fit the variant, in keys and in serializations
      assertThrows(GeneralSecurityException.class, () -> new HmacSecretKey(hmacTink, secret(KEY32), null));
      // A NO_PREFIX key with an id is refused, just as a TINK key without one is.
      assertThrows(GeneralSecurityException.class, () -> new CmacKey(cmacParameters(32, 16, HmacOutputVariant.NO_PREFIX), secret(KEY32), 5));
      // The serialization checks the pairing too: RAW with id 5 fails at create, before any
      // dispatcher sees it.
      assertThrows(GeneralSecurityException.class, () -> ProtoKeySerialization.create(
            hmacUrl, hmacKey.value, KeyMaterialTypeProto.SYMMETRIC, OutputPrefixTypeProto.RAW, 5));
      // an unknown hash, an output prefix type a key type lacks, and a legacy key of unknown key material
      HmacKeyFormat unknownHash = version1.toBuilder().setVersion(0).setParams(HmacParams.newBuilder().setTagSize(16)).build();
      // unknownHash never sets the hash, so it decodes as wire number 0, UNKNOWN_HASH, which
      // parseParameters refuses.
      assertThrows(GeneralSecurityException.class, () -> new TypedDispatcher(0).parseParameters(
            template(hmacUrl, unknownHash.toByteString(), OutputPrefixTypeProto.TINK)));
      // A valid version-0 format paired with UNKNOWN_PREFIX, so only the prefix type triggers the
      // refusal.
      assertThrows(GeneralSecurityException.class, () -> new TypedDispatcher(0).parseParameters(
            template(hmacUrl, version1.toBuilder().setVersion(0).build().toByteString(), OutputPrefixTypeProto.UNKNOWN_PREFIX)));
      // The SIV parameters are made with the constructor rather than the builder, so toKeyData is
      // where LEGACY gets refused.
      assertThrows(GeneralSecurityException.class, () -> new TypedDispatcher(3).toKeyData(new SivParameters(32, HmacOutputVariant.LEGACY)));
      // The bytes are valid, so the refusal rests on the UNKNOWN_KEYMATERIAL type alone, at
      // serializeKey.
      assertThrows(GeneralSecurityException.class, () -> new TypedDispatcher(7).serializeKey(new LegacyProtoKey(ProtoKeySerialization.create(
            hmacUrl, hmacKey.value, KeyMaterialTypeProto.UNKNOWN_KEYMATERIAL, OutputPrefixTypeProto.RAW, null))));
   }
}
