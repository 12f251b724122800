/*
 * Converts between AES-SIV variants and proto output prefix types, in both directions, through one
 * fixed table.
 */
package app.daeadimpl;

import app.mac.HmacOutputVariant;
import app.macimpl.HmacEnumMappings.EnumMapping;
import app.proto.OutputPrefixTypeProto;

import java.security.GeneralSecurityException;

/**
 * AES-SIV variants and output prefix types: TINK, CRUNCHY, and NO_PREFIX as RAW; no LEGACY.
 */
public final class SivVariantMapping {
   /**
    * The arrays pair by position. LEGACY is left out, so converting LEGACY, or the LEGACY prefix
    * type, throws instead of returning a value.
    */
   private static final EnumMapping VARIANTS = new EnumMapping(
         new Object[] {HmacOutputVariant.TINK, HmacOutputVariant.CRUNCHY, HmacOutputVariant.NO_PREFIX},
         OutputPrefixTypeProto.TINK, OutputPrefixTypeProto.CRUNCHY, OutputPrefixTypeProto.RAW);

   private SivVariantMapping() { }

   public static OutputPrefixTypeProto toOutputPrefix(HmacOutputVariant variant) throws GeneralSecurityException {
      // Throws GeneralSecurityException for any variant not in the table, null included.
      return (OutputPrefixTypeProto) VARIANTS.toProto(variant);
   }

   public static HmacOutputVariant fromOutputPrefix(OutputPrefixTypeProto prefixType) throws GeneralSecurityException {
      return (HmacOutputVariant) VARIANTS.fromProto(prefixType);
   }
}
