/*
 * Holds a key's type URL, serialized key proto, material type, prefix type and id requirement. The
 * private constructor forces every instance through create, which requires the prefix type and the
 * id requirement to agree.
 */
package app.internal;

import app.proto.KeyMaterialTypeProto;
import app.proto.OutputPrefixTypeProto;

import com.google.crypto.tink.shaded.protobuf.ByteString;

import java.security.GeneralSecurityException;

/**
 * A key in proto form: its type URL, its key proto in wire form, and how its tags are prefixed.
 */
public final class ProtoKeySerialization {
   public final String typeUrl;
   public final ByteString value;
   public final KeyMaterialTypeProto keyMaterialType;
   public final OutputPrefixTypeProto outputPrefixType;
   public final Integer idRequirement;

   private ProtoKeySerialization(String typeUrl, ByteString value, KeyMaterialTypeProto keyMaterialType,
         OutputPrefixTypeProto outputPrefixType, Integer idRequirement) {
      this.typeUrl = typeUrl;
      this.value = value;
      this.keyMaterialType = keyMaterialType;
      this.outputPrefixType = outputPrefixType;
      this.idRequirement = idRequirement;
   }

   /** Refuses RAW with an id requirement, and any other prefix type without one. */
   public static ProtoKeySerialization create(String typeUrl, ByteString value, KeyMaterialTypeProto keyMaterialType,
         OutputPrefixTypeProto outputPrefixType, Integer idRequirement) throws GeneralSecurityException {
      // TINK with 42 or RAW with null passes, while RAW with 42 or TINK with null throws. A null
      // prefix type counts as non-RAW, so it needs an id.
      if ((outputPrefixType == OutputPrefixTypeProto.RAW) != (idRequirement == null)) {
         throw new GeneralSecurityException("Id requirement " + idRequirement + " does not fit output prefix type " + outputPrefixType);
      }
      // The type URL, value and material type are stored unchecked.
      return new ProtoKeySerialization(typeUrl, value, keyMaterialType, outputPrefixType, idRequirement);
   }
}
