/*
 * Wraps a ProtoKeySerialization as a Key without interpreting it. The static check is kept
 * separate from the constructor.
 */
package app.internal;

import app.crypto.Key;
import app.proto.KeyMaterialTypeProto;

import java.security.GeneralSecurityException;

/**
 * A key known only by its proto serialization.
 */
public final class LegacyProtoKey extends Key {
   public final ProtoKeySerialization serialization;

   /**
    * Stores the serialization unchecked. Callers that need the material-type rule call
    * checkSerialization first.
    */
   public LegacyProtoKey(ProtoKeySerialization serialization) { this.serialization = serialization; }

   /** Refuses a missing serialization, and one whose key material type is unknown. */
   public static void checkSerialization(ProtoKeySerialization serialization) throws GeneralSecurityException {
      // Null is tested first, so a missing serialization throws this exception rather than
      // NullPointerException.
      if (serialization == null || serialization.keyMaterialType == KeyMaterialTypeProto.UNKNOWN_KEYMATERIAL) {
         throw new GeneralSecurityException("A legacy key needs a serialization with a known key material type");
      }
   }
}
