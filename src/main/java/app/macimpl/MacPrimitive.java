/*
 * Builds a MAC primitive for an AES-CMAC or HMAC key on top of PrfMac, passing it a PRF, the tag
 * size, the variant and the id requirement. JCE-backed PRFs come from jceMac, which keys one Mac
 * up front and then a fresh Mac for each computation.
 */
package app.macimpl;

import app.crypto.KeyAccess;
import app.mac.CmacKey;
import app.mac.HmacSecretKey;
import app.subtle.PrfMac;

import com.google.crypto.tink.prf.Prf;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The MAC of an AES-CMAC key (tink-android's AES-CMAC, or a provider's AESCMAC Mac) or of an HMAC
 * key (the JDK's Mac), with the key's output prefix.
 */
public final class MacPrimitive extends PrfMac {
   public MacPrimitive(CmacKey key) throws GeneralSecurityException { super(key); }

   public MacPrimitive(HmacSecretKey key) throws GeneralSecurityException {
      // The Mac name is Hmac followed by the enum constant's name, such as HmacSHA256 for SHA256.
      super(jceMac("Hmac" + key.parameters.hashType, null, new SecretKeySpec(key.keyBytes.toByteArray(KeyAccess.INSTANCE), "HMAC")),
            key.parameters.tagSizeBytes, key.parameters.variant, key.idRequirement);
   }

   private MacPrimitive(Prf mac, CmacKey key) {
      super(mac, key.parameters.tagSizeBytes, key.parameters.variant, key.idRequirement);
   }

   /** Computes through the provider's AESCMAC Mac; refused when the provider has none or takes no such key. */
   public static MacPrimitive withProvider(CmacKey key, Provider provider) throws GeneralSecurityException {
      // A null provider falls back to the default provider lookup inside jceMac.
      return new MacPrimitive(jceMac("AESCMAC", provider, new SecretKeySpec(key.keyBytes.toByteArray(KeyAccess.INSTANCE), "AES")), key);
   }

   /** A JCE Mac as a PRF; the Mac is made and keyed here once, so a bad key is refused now. */
   private static Prf jceMac(String algorithm, Provider provider, SecretKeySpec key) throws GeneralSecurityException {
      Mac first = provider == null ? Mac.getInstance(algorithm) : Mac.getInstance(algorithm, provider);
      // Initializing here makes a wrong key or a missing algorithm fail at construction rather
      // than at first use.
      first.init(key);
      return (data, length) -> {
         // A new Mac from the same provider on each call keeps calls from sharing Mac state, and
         // the result is cut to the requested length.
         Mac mac = Mac.getInstance(algorithm, first.getProvider());
         mac.init(key);
         return Arrays.copyOf(mac.doFinal(data), length);
      };
   }
}
