/*
 * Validates HMAC settings set through public fields and builds HmacSettings. The checks run only
 * in build, in this order: presence, key size, tag size.
 */
package app.internal;

import app.mac.HmacHash;
import app.mac.HmacOutputVariant;
import app.mac.HmacSettings;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/**
 * Builds {@link HmacSettings}: a key of at least 16 bytes, a tag of 10 bytes up to the hash's
 * output size, a hash and a variant.
 */
public final class HmacParametersBuilder {
   public int keySizeBytes;
   public int tagSizeBytes;
   public HmacHash hashType;
   public HmacOutputVariant variant;

   public HmacSettings build() throws GeneralSecurityException {
      if (hashType == null || variant == null) {
         throw new GeneralSecurityException("Hash type and variant must be set");
      }
      // Unset fields are 0 and fail here. There is no upper limit on key size.
      if (keySizeBytes < 16) {
         throw new InvalidAlgorithmParameterException("Invalid key size " + keySizeBytes + "; at least 16 bytes are needed");
      }
      // The upper bound depends on the hash: SHA1 allows tags of 10 to 20 bytes, and SHA512 allows
      // 10 to 64.
      if (tagSizeBytes < 10 || tagSizeBytes > hashType.outputSizeBytes) {
         throw new InvalidAlgorithmParameterException("Invalid tag size " + tagSizeBytes + " for " + hashType);
      }
      return new HmacSettings(keySizeBytes, tagSizeBytes, hashType, variant);
   }
}
