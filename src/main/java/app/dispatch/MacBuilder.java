/*
 * Collects sizes, bytes, parameters and one shared variant-or-id slot, then either validates and
 * builds AES-CMAC parameters or builds CMAC and HMAC keys. Parameter building checks sizes and the
 * variant here. Key building leaves its checks to the key constructors, which compare the bytes
 * and id requirement with the parameters. Callers set the fields that a build method reads before
 * calling it.
 */
package app.dispatch;

import app.crypto.KeyParameters;
import app.holder.TypedHolder;
import app.mac.CmacKey;
import app.mac.CmacParameters;
import app.mac.HmacOutputVariant;
import app.mac.HmacSecretKey;
import app.mac.HmacSettings;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/**
 * Builds AES-CMAC parameters, and AES-CMAC and HMAC keys. {@code variantOrIdRequirement} holds the
 * variant while building parameters and the id requirement while building a key.
 */
public final class MacBuilder {
   /**
    * Starts at 0 when never set, and buildCmacParameters refuses 0 as a key size.
    */
   private int keySizeBytes;
   /**
    * Also 0 when unset, which is below the 10-byte minimum.
    */
   private int tagSizeBytes;
   public TypedHolder keyBytes;
   public KeyParameters parameters;
   public Object variantOrIdRequirement;

   /** The tag and flag name what the caller builds; the build method it calls decides. */
   public MacBuilder(int tag, boolean forParameters) { }

   public void setKeySizeBytes(int keySizeBytes) { this.keySizeBytes = keySizeBytes; }

   public void setTagSizeBytes(int tagSizeBytes) { this.tagSizeBytes = tagSizeBytes; }

   /** AES-CMAC parameters: a key of 16 or 32 bytes, a tag of 10 to 16 bytes and a variant. */
   public CmacParameters buildCmacParameters() throws GeneralSecurityException {
      if (keySizeBytes != 16 && keySizeBytes != 32) {
         throw new InvalidAlgorithmParameterException("Invalid key size " + keySizeBytes + "; only 16 and 32 bytes are supported");
      }
      // The bounds are inclusive: 10 and 16 pass, while 9 and 17 throw.
      if (tagSizeBytes < 10 || tagSizeBytes > 16) {
         throw new InvalidAlgorithmParameterException("Invalid tag size " + tagSizeBytes + "; only 10 to 16 bytes are supported");
      }
      if (variantOrIdRequirement == null) {
         throw new GeneralSecurityException("Variant is not set");
      }
      return new CmacParameters(keySizeBytes, tagSizeBytes, (HmacOutputVariant) variantOrIdRequirement);
   }

   public CmacKey buildCmacKey() throws GeneralSecurityException {
      // Parameters must be a CmacParameters and the slot must be null or an Integer. CmacKey then
      // checks the byte count and the id requirement.
      return new CmacKey((CmacParameters) parameters, keyBytes, (Integer) variantOrIdRequirement);
   }

   public HmacSecretKey buildHmacKey() throws GeneralSecurityException {
      return new HmacSecretKey((HmacSettings) parameters, keyBytes, (Integer) variantOrIdRequirement);
   }
}
