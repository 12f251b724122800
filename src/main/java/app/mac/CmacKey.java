/*
 * Holds an AES-CMAC key's parameters, bytes and id requirement, after checking that the byte count
 * and the id requirement fit the parameters.
 */
package app.mac;

import app.crypto.Key;
import app.holder.TypedHolder;

import java.security.GeneralSecurityException;

/**
 * An AES-CMAC key.
 */
public final class CmacKey extends Key {
   public final CmacParameters parameters;
   public final TypedHolder keyBytes;
   public final Integer idRequirement;

   public CmacKey(CmacParameters parameters, TypedHolder keyBytes, Integer idRequirement) throws GeneralSecurityException {
      // Throws before any field is assigned, so every built key has passed the check.
      checkKey(parameters.keySizeBytes, keyBytes, parameters.variant, idRequirement);
      this.parameters = parameters;
      this.keyBytes = keyBytes;
      this.idRequirement = idRequirement;
   }
}
