/*
 * Collects AES-SIV parameters, bytes and id requirement in public fields, then builds the key,
 * whose constructor checks them against each other.
 */
package app.keys;

import app.daead.SivKey;
import app.daead.SivParameters;
import app.holder.TypedHolder;

import java.security.GeneralSecurityException;

/**
 * Builds an AES-SIV key from its parameters, key bytes and id requirement.
 */
public final class KeyAssembler {
   public SivParameters parameters;
   public TypedHolder keyBytes;
   public Integer idRequirement;

   /** The tag names the caller's key kind; the builder does not read it. */
   public KeyAssembler(int tag) { }

   /**
    * The fields are read at call time, so a later change affects only later builds.
    */
   public SivKey buildSivKey() throws GeneralSecurityException { return new SivKey(parameters, keyBytes, idRequirement); }
}
