/*
 * A plain holder of AES-CMAC key size, tag size and variant. Validation lives in the builder's
 * buildCmacParameters, not in this constructor.
 */
package app.mac;

import app.crypto.KeyParameters;
import app.dispatch.MacBuilder;

/**
 * The parameters of an AES-CMAC key.
 */
public final class CmacParameters extends KeyParameters {
   public final int keySizeBytes;
   public final int tagSizeBytes;
   public final HmacOutputVariant variant;

   public CmacParameters(int keySizeBytes, int tagSizeBytes, HmacOutputVariant variant) {
      this.keySizeBytes = keySizeBytes;
      this.tagSizeBytes = tagSizeBytes;
      this.variant = variant;
   }

   /**
    * Returns a fresh MacBuilder on each call.
    */
   public static MacBuilder builder() { return new MacBuilder(1, true); }
}
