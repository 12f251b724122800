/*
 * Gives every key type one shared check. The concrete key constructors run it before they store
 * anything, so no key object holds bytes or an id requirement that its parameters reject.
 */
package app.crypto;

import app.holder.TypedHolder;
import app.mac.HmacOutputVariant;

import java.security.GeneralSecurityException;

/**
 * The base of every key.
 */
public abstract class Key {
   /**
    * Refuses key bytes whose length differs from the parameters' key size, an id requirement with
    * NO_PREFIX, and none with any other variant.
    */
   protected static void checkKey(int keySizeBytes, TypedHolder keyBytes, HmacOutputVariant variant, Integer idRequirement)
         throws GeneralSecurityException {
      if (keyBytes.size() != keySizeBytes) {
         throw new GeneralSecurityException("Key size mismatch: " + keyBytes.size() + " bytes, parameters say " + keySizeBytes);
      }
      // Both sides must agree. NO_PREFIX with null passes and TINK with 7 passes, while TINK with
      // null or NO_PREFIX with 7 is refused.
      if ((variant == HmacOutputVariant.NO_PREFIX) != (idRequirement == null)) {
         throw new GeneralSecurityException("Id requirement " + idRequirement + " does not fit variant " + variant);
      }
   }
}
