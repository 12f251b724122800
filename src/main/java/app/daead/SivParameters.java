/*
 * A plain holder of AES-SIV key size and variant. The constructor checks nothing, so validated
 * values come through builder().
 */
package app.daead;

import app.builders.SivParametersBuilder;
import app.crypto.KeyParameters;
import app.mac.HmacOutputVariant;

/**
 * The parameters of an AES-SIV key.
 */
public final class SivParameters extends KeyParameters {
   public final int keySizeBytes;
   public final HmacOutputVariant variant;

   public SivParameters(int keySizeBytes, HmacOutputVariant variant) {
      this.keySizeBytes = keySizeBytes;
      this.variant = variant;
   }

   /**
    * Each call returns a fresh builder with nothing set.
    */
   public static SivParametersBuilder builder() { return new SivParametersBuilder(); }
}
