/*
 * Turns an AES-CMAC or HMAC key into a MAC. Each public constructor builds the matching
 * tink-android PRF from the key bytes and hands the tag size, variant and id requirement to the
 * protected constructor. That constructor picks the output prefix and wraps a truncating PRF call
 * in LegacyMacPrimitive. computeMac forwards to that wrapper.
 */
package app.subtle;

import app.crypto.KeyAccess;
import app.crypto.KeyPrimitive;
import app.internal.OutputPrefixes;
import app.mac.CmacKey;
import app.mac.HmacOutputVariant;
import app.mac.HmacSecretKey;
import app.macimpl.LegacyMacPrimitive;

import com.google.crypto.tink.prf.Prf;
import com.google.crypto.tink.subtle.PrfAesCmac;
import com.google.crypto.tink.subtle.PrfHmacJce;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

/**
 * A MAC through a key's PRF: the tag is the key's output prefix, then the PRF's output cut to the
 * tag size. For LEGACY the data gets one 0x00 byte appended first.
 */
public class PrfMac implements KeyPrimitive {
   private final KeyPrimitive mac;

   protected PrfMac(Prf prf, int tagSizeBytes, HmacOutputVariant variant, Integer idRequirement) {
      byte[] outputPrefix;
      // Only TINK, CRUNCHY and LEGACY read idRequirement, so it may be null for any other variant,
      // which gets an empty prefix.
      switch (variant) {
         case TINK:
            outputPrefix = OutputPrefixes.tinkPrefix(idRequirement).toByteArray();
            break;
         case CRUNCHY:
         case LEGACY:
            outputPrefix = OutputPrefixes.legacyPrefix(idRequirement).toByteArray();
            break;
         default:
            outputPrefix = OutputPrefixes.EMPTY.toByteArray();
      }
      boolean legacy = variant == HmacOutputVariant.LEGACY;
      // Arrays.copyOf pads with a zero byte, so for LEGACY five data bytes become a six-byte PRF
      // input; the caller's array is left unaltered.
      KeyPrimitive rawMac = data -> prf.compute(legacy ? Arrays.copyOf(data, data.length + 1) : data, tagSizeBytes);
      mac = new LegacyMacPrimitive(rawMac, outputPrefix);
   }

   public PrfMac(CmacKey key) throws GeneralSecurityException {
      this(new PrfAesCmac(key.keyBytes.toByteArray(KeyAccess.INSTANCE)), key.parameters.tagSizeBytes, key.parameters.variant, key.idRequirement);
   }

   public PrfMac(HmacSecretKey key) throws GeneralSecurityException {
      // The JCE algorithm name is HMAC followed by the hash type's string form.
      this(new PrfHmacJce("HMAC" + key.parameters.hashType, new SecretKeySpec(key.keyBytes.toByteArray(KeyAccess.INSTANCE), "HMAC")),
            key.parameters.tagSizeBytes, key.parameters.variant, key.idRequirement);
   }

   @Override
   public byte[] computeMac(byte[] data) throws GeneralSecurityException { return mac.computeMac(data); }
}
