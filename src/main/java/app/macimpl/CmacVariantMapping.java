/*
 * Converts AES-CMAC variants to proto prefix types and back through the shared HMAC variant table,
 * so unlike AES-SIV it accepts LEGACY.
 */
package app.macimpl;

import app.mac.HmacOutputVariant;
import app.proto.OutputPrefixTypeProto;

import java.security.GeneralSecurityException;

/**
 * AES-CMAC variants and output prefix types: TINK, CRUNCHY, LEGACY, and NO_PREFIX as RAW.
 */
public final class CmacVariantMapping {
   private CmacVariantMapping() { }

   public static OutputPrefixTypeProto toOutputPrefix(HmacOutputVariant variant) throws GeneralSecurityException {
      // A value missing from the table, such as null, throws GeneralSecurityException.
      return (OutputPrefixTypeProto) HmacEnumMappings.VARIANTS.toProto(variant);
   }

   public static HmacOutputVariant fromOutputPrefix(OutputPrefixTypeProto prefixType) throws GeneralSecurityException {
      return (HmacOutputVariant) HmacEnumMappings.VARIANTS.fromProto(prefixType);
   }
}
