/*
 * Checks the MAC primitives that TypedDispatcher.createPrimitive builds from HMAC, AES-CMAC and
 * legacy serialized keys against tags computed independently, either by the JDK's Mac or from the
 * NIST AES-256 CMAC examples. Every check goes through mac(), which makes a dispatcher of a given
 * kind, builds the primitive and signs. The result is compared with the expected raw tag placed
 * behind the key's output prefix. Key builders and KEY32 come from TypedDispatcherKeysTest. Two
 * tests change JVM-wide state, the security provider list and FipsCompatibility.fipsOnly, and
 * restore it in finally blocks so that other tests see it unchanged.
 */
package app.dispatch;

import static app.dispatch.TypedDispatcherKeysTest.KEY32;
import static app.dispatch.TypedDispatcherKeysTest.cmacParameters;
import static app.dispatch.TypedDispatcherKeysTest.hmacParameters;
import static app.dispatch.TypedDispatcherKeysTest.secret;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import app.crypto.Key;
import app.crypto.KeyPrimitive;
import app.fips.FipsCompatibility;
import app.internal.LegacyProtoKey;
import app.internal.ProtoKeySerialization;
import app.internal.ProviderLookup;
import app.mac.CmacKey;
import app.mac.HmacHash;
import app.mac.HmacOutputVariant;
import app.mac.HmacSecretKey;
import app.macimpl.MacPrimitive;
import app.proto.KeyMaterialTypeProto;
import app.proto.OutputPrefixTypeProto;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;

/** MACs that createPrimitive builds: real tags behind the key's output prefix. */
public class TypedDispatcherMacTest {
   /**
    * The 16-byte message that every test here signs.
    */
   private static final byte[] DATA = hex("6bc1bee22e409f96e93d7e117393172a");
   /** NIST SP 800-38B, D.3: AES-256 CMAC examples 1 (no data) and 2 (DATA). */
   private static final byte[] NIST_KEY = hex("603deb1015ca71be2b73aef0857d77811f352c073b6108d72d9810a30914dff4");
   private static final byte[] NIST_EMPTY_TAG = hex("028962f61b7bf89efc6b551f4667d983");
   private static final byte[] NIST_TAG = hex("28a7023f452e8f82bd4bf28d8c37c35c");
   /**
    * The five bytes that a TINK-variant key with id 7 must put ahead of each tag; every TINK
    * expectation below concatenates it before the raw tag.
    */
   private static final byte[] TINK_PREFIX = hex("0100000007");

   /**
    * Reads each pair of hex digits as one byte, so "6bc1" gives 0x6b and then (byte) 193, which is
    * -63. An odd length silently drops the last digit, and a non-hex pair throws
    * NumberFormatException.
    */
   private static byte[] hex(String hex) {
      byte[] bytes = new byte[hex.length() / 2];
      for (int i = 0; i < bytes.length; i++) {
         bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
      }
      return bytes;
   }

   private static byte[] concat(byte[] a, byte[] b) {
      // copyOf keeps a and pads with zeros up to the combined length, and arraycopy then
      // overwrites that tail with b; for example, a 5-byte prefix and a 16-byte tag give 21 bytes.
      byte[] result = Arrays.copyOf(a, a.length + b.length);
      System.arraycopy(b, 0, result, a.length, b.length);
      return result;
   }

   private static byte[] mac(int kind, Key key, byte[] data) throws GeneralSecurityException {
      // The cast assumes the kind yields a KeyPrimitive; any other kind fails here with
      // ClassCastException rather than a GeneralSecurityException.
      return ((KeyPrimitive) new TypedDispatcher(kind).createPrimitive(key)).computeMac(data);
   }

   private static CmacKey nistKey() throws GeneralSecurityException {
      // Uses the 32-byte NIST key with 16-byte tags, the TINK variant and id 7, so that its tags
      // can be checked against the published examples.
      return new CmacKey(cmacParameters(32, 16, HmacOutputVariant.TINK), secret(NIST_KEY), 7);
   }

   private static HmacSecretKey hmacKey() throws GeneralSecurityException {
      return new HmacSecretKey(hmacParameters(32, 16, HmacHash.SHA256, HmacOutputVariant.TINK), secret(KEY32), 7);
   }

   @Test
   public void hmacTagsAreTheJdksHmacCutToTheTagSize() throws Exception {
      Mac jdk = Mac.getInstance("HmacSHA256");
      jdk.init(new SecretKeySpec(KEY32, "HmacSHA256"));
      // HMAC-SHA256 gives 32 bytes and the key asks for 16, so the expectation is the prefix plus
      // the first 16 bytes: 21 bytes in all.
      byte[] expected = concat(TINK_PREFIX, Arrays.copyOf(jdk.doFinal(DATA), 16));
      assertArrayEquals(expected, mac(12, hmacKey(), DATA));
      // Kinds 12 and 13 must produce exactly the same tag for the same key and data.
      assertArrayEquals(expected, mac(13, hmacKey(), DATA));
   }

   @Test
   public void cmacTagsAreNistsWithTheDefaultAndThePrf() throws GeneralSecurityException {
      for (int kind : new int[] {10, 11}) {
         assertArrayEquals(concat(TINK_PREFIX, NIST_TAG), mac(kind, nistKey(), DATA));
         // The empty message must give example 1's tag, so a zero-length input is signed rather
         // than rejected.
         assertArrayEquals(concat(TINK_PREFIX, NIST_EMPTY_TAG), mac(kind, nistKey(), new byte[0]));
      }
   }

   @Test
   public void cmacGoesThroughAnInstalledProvidersAescmacElseTheDefault() throws GeneralSecurityException {
      Provider[] installed = Security.getProviders();
      // Removes every provider that offers Mac "AESCMAC", so that ProviderLookup.find has nothing
      // to return and mac() must fall back to its default CMAC.
      for (Provider provider : installed) {
         if (provider.getService("Mac", "AESCMAC") != null) {
            Security.removeProvider(provider.getName());
         }
      }
      try {
         assertNull(ProviderLookup.find());
         assertArrayEquals(concat(TINK_PREFIX, NIST_TAG), mac(10, nistKey(), DATA));
         Security.addProvider(new BouncyCastleProvider());
         // BouncyCastle offers AESCMAC, so once it is added the lookup must return it, and the tag
         // computed through it must match the default one.
         assertEquals(BouncyCastleProvider.PROVIDER_NAME, ProviderLookup.find().getName());
         assertArrayEquals(concat(TINK_PREFIX, NIST_TAG), mac(10, nistKey(), DATA));
         assertArrayEquals(concat(TINK_PREFIX, NIST_TAG), MacPrimitive.withProvider(nistKey(), ProviderLookup.find()).computeMac(DATA));
      } finally {
         // The provider list is global to the JVM and its order sets preference. Everything is
         // removed, and the saved providers are appended back in their original order, since
         // addProvider always appends at the end.
         for (Provider provider : Security.getProviders()) {
            Security.removeProvider(provider.getName());
         }
         for (Provider provider : installed) {
            Security.addProvider(provider);
         }
      }
   }

   @Test
   public void legacyVariantsAndRawKeysPrefixTheirTagsAsTheyShould() throws Exception {
      HmacSecretKey legacy = new HmacSecretKey(hmacParameters(32, 10, HmacHash.SHA1, HmacOutputVariant.LEGACY), secret(KEY32), 7);
      Mac jdk = Mac.getInstance("HmacSHA1");
      jdk.init(new SecretKeySpec(KEY32, "HmacSHA1"));
      // The LEGACY variant signs the data with one zero byte appended, cuts the HMAC-SHA1 output
      // to 10 bytes, and uses its own five-byte prefix instead of TINK_PREFIX.
      assertArrayEquals(concat(hex("0000000007"), Arrays.copyOf(jdk.doFinal(concat(DATA, new byte[1])), 10)), mac(12, legacy, DATA));
      CmacKey raw = new CmacKey(cmacParameters(32, 16, HmacOutputVariant.NO_PREFIX), secret(NIST_KEY), null);
      // A NO_PREFIX key with a null id yields the bare NIST tag and no prefix.
      assertArrayEquals(NIST_TAG, mac(11, raw, DATA));
   }

   @Test
   public void shortCmacKeysAndFipsOnlyModeAreRefused() throws GeneralSecurityException {
      // This 16-byte CMAC key must be refused by both CMAC kinds, 10 and 11.
      CmacKey shortKey = new CmacKey(cmacParameters(16, 16, HmacOutputVariant.NO_PREFIX), secret(Arrays.copyOf(KEY32, 16)), null);
      assertThrows(GeneralSecurityException.class, () -> new TypedDispatcher(10).createPrimitive(shortKey));
      assertThrows(GeneralSecurityException.class, () -> new TypedDispatcher(11).createPrimitive(shortKey));
      // fipsOnly is a static flag that every test sees, so it is reset in finally. While it is
      // set, both the CMAC and the HMAC primitives are refused.
      FipsCompatibility.fipsOnly = true;
      try {
         assertThrows(GeneralSecurityException.class, () -> new TypedDispatcher(10).createPrimitive(nistKey()));
         assertThrows(GeneralSecurityException.class, () -> new TypedDispatcher(12).createPrimitive(hmacKey()));
      } finally {
         FipsCompatibility.fipsOnly = false;
      }
   }

   @Test
   public void legacyKeysGoThroughTheRegistryWithTheirOutputPrefix() throws GeneralSecurityException {
      // The key is serialized through kind 0 and wrapped as a LegacyProtoKey; kind 0 must then
      // sign it exactly as the typed HMAC key does, prefix included.
      LegacyProtoKey hmac = new LegacyProtoKey(new TypedDispatcher(0).serializeKey(hmacKey()));
      assertArrayEquals(mac(12, hmacKey(), DATA), mac(0, hmac, DATA));
      LegacyProtoKey cmac = new LegacyProtoKey(new TypedDispatcher(17).serializeKey(nistKey()));
      assertArrayEquals(mac(10, nistKey(), DATA), mac(0, cmac, DATA));

      ProtoKeySerialization serialization = hmac.serialization;
      // The same key bytes under a different type URL must be refused, not signed.
      assertThrows(GeneralSecurityException.class, () -> new TypedDispatcher(0).createPrimitive(new LegacyProtoKey(ProtoKeySerialization.create(
            "type.googleapis.com/google.crypto.tink.AesSivKey", serialization.value, KeyMaterialTypeProto.SYMMETRIC, OutputPrefixTypeProto.TINK, 7))));
      // An UNKNOWN_PREFIX output prefix is refused even though the type URL and key bytes are
      // valid.
      assertThrows(GeneralSecurityException.class, () -> new TypedDispatcher(0).createPrimitive(new LegacyProtoKey(ProtoKeySerialization.create(
            serialization.typeUrl, serialization.value, KeyMaterialTypeProto.SYMMETRIC, OutputPrefixTypeProto.UNKNOWN_PREFIX, 7))));
   }
}
