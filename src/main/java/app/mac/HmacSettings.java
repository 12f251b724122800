/*
 * A plain holder of HMAC key size, tag size, hash and variant. The constructor checks nothing,
 * while builder() returns a builder that validates.
 */
package app.mac;

import app.crypto.KeyParameters;
import app.internal.HmacParametersBuilder;

/**
 * The parameters of an HMAC key.
 */
public final class HmacSettings extends KeyParameters {
   public final int keySizeBytes;
   public final int tagSizeBytes;
   public final HmacHash hashType;
   public final HmacOutputVariant variant;

   public HmacSettings(int keySizeBytes, int tagSizeBytes, HmacHash hashType, HmacOutputVariant variant) {
      this.keySizeBytes = keySizeBytes;
      this.tagSizeBytes = tagSizeBytes;
      this.hashType = hashType;
      this.variant = variant;
   }

   /**
    * Each call returns a new builder whose fields are all unset.
    */
   public static HmacParametersBuilder builder() { return new HmacParametersBuilder(); }
}
