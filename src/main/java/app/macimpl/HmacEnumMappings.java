/*
 * Holds two-way lookup tables from HMAC hashes and variants to their proto enums. They are built
 * once at class load and used by conversions that must fail loudly on unknown values.
 */
package app.macimpl;

import app.mac.HmacHash;
import app.mac.HmacOutputVariant;
import app.proto.HashTypeProto;
import app.proto.OutputPrefixTypeProto;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

/**
 * The tables between HMAC's hashes and variants and their proto enums.
 */
public final class HmacEnumMappings {
   /**
    * Pairs by position with HmacHash.values(), so the enum's declaration order must match the
    * order of these arguments.
    */
   public static final EnumMapping HASH_TYPES = new EnumMapping(HmacHash.values(),
         HashTypeProto.SHA1, HashTypeProto.SHA224, HashTypeProto.SHA256, HashTypeProto.SHA384, HashTypeProto.SHA512);
   public static final EnumMapping VARIANTS = new EnumMapping(HmacOutputVariant.values(),
         OutputPrefixTypeProto.TINK, OutputPrefixTypeProto.CRUNCHY, OutputPrefixTypeProto.LEGACY, OutputPrefixTypeProto.RAW);

   private HmacEnumMappings() { }

   /** A one-to-one table between values and proto values; a value missing from it is refused. */
   public static final class EnumMapping {
      private final Map<Object, Object> toProto = new HashMap<>();
      private final Map<Object, Object> fromProto = new HashMap<>();

      /**
       * Index i of values pairs with index i of protoValues. A shorter protoValues throws
       * ArrayIndexOutOfBoundsException, and a repeated value keeps its last pairing.
       */
      public EnumMapping(Object[] values, Object... protoValues) {
         for (int i = 0; i < values.length; i++) {
            toProto.put(values[i], protoValues[i]);
            fromProto.put(protoValues[i], values[i]);
         }
      }

      public Object toProto(Object value) throws GeneralSecurityException { return lookUp(toProto, value); }

      public Object fromProto(Object protoValue) throws GeneralSecurityException { return lookUp(fromProto, protoValue); }

      private static Object lookUp(Map<Object, Object> table, Object key) throws GeneralSecurityException {
         Object value = table.get(key);
         // HashMap returns null for a missing key, a null key included, so every miss becomes an
         // exception.
         if (value == null) {
            throw new GeneralSecurityException("Unable to convert " + key);
         }
         return value;
      }
   }
}
