/*
 * Holds an AES-SIV key's parameters, bytes and id requirement, checked against each other before
 * any field is set.
 */
package app.daead;

import app.crypto.Key;
import app.holder.TypedHolder;

import java.security.GeneralSecurityException;

/**
 * An AES-SIV key.
 */
public final class SivKey extends Key {
   public final SivParameters parameters;
   public final TypedHolder keyBytes;
   public final Integer idRequirement;

   public SivKey(SivParameters parameters, TypedHolder keyBytes, Integer idRequirement) throws GeneralSecurityException {
      // Runs first, so a size or id requirement mismatch throws before the key exists.
      checkKey(parameters.keySizeBytes, keyBytes, parameters.variant, idRequirement);
      this.parameters = parameters;
      this.keyBytes = keyBytes;
      this.idRequirement = idRequirement;
   }
}
