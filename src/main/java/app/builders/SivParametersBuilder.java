/*
 * Collects an AES-SIV key size and variant, then validates them and turns them into SivParameters.
 * The size is checked when it is set, and the variant only at build time.
 */
package app.builders;

import app.daead.SivParameters;
import app.mac.HmacOutputVariant;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/**
 * Builds {@link SivParameters}: a key size of 32, 48 or 64 bytes and a variant.
 */
public final class SivParametersBuilder {
   /**
    * Boxed so that null means never set, which build refuses. A value that has been set is always
    * 32, 48 or 64.
    */
   private Integer keySizeBytes;
   public HmacOutputVariant variant;

   public void setKeySizeBytes(int keySizeBytes) throws InvalidAlgorithmParameterException {
      if (keySizeBytes != 32 && keySizeBytes != 48 && keySizeBytes != 64) {
         throw new InvalidAlgorithmParameterException("Invalid key size " + keySizeBytes + "; only 32, 48 and 64 bytes are supported");
      }
      this.keySizeBytes = keySizeBytes;
   }

   public SivParameters build() throws GeneralSecurityException {
      // The key size is checked before the variant, so a builder missing both reports the key
      // size.
      if (keySizeBytes == null) {
         throw new GeneralSecurityException("Key size is not set");
      }
      if (variant == null) {
         throw new GeneralSecurityException("Variant is not set");
      }
      return new SivParameters(keySizeBytes, variant);
   }
}
