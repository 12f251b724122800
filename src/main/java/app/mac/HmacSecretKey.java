/*
 * Holds an HMAC key's settings, bytes and id requirement, after checking the byte count and the id
 * requirement against the settings.
 */
package app.mac;

import app.crypto.Key;
import app.holder.TypedHolder;

import java.security.GeneralSecurityException;

/**
 * An HMAC key.
 */
public final class HmacSecretKey extends Key {
   public final HmacSettings parameters;
   public final TypedHolder keyBytes;
   public final Integer idRequirement;

   public HmacSecretKey(HmacSettings parameters, TypedHolder keyBytes, Integer idRequirement) throws GeneralSecurityException {
      // Fails before any assignment, so no key exists with bytes of the wrong length.
      checkKey(parameters.keySizeBytes, keyBytes, parameters.variant, idRequirement);
      this.parameters = parameters;
      this.keyBytes = keyBytes;
      this.idRequirement = idRequirement;
   }
}
