/*
 * Wraps Tink's AesCmacKey message. The static setters replace the wrapped immutable message with a
 * rebuilt copy, and the getters read straight from it.
 */
package app.proto;

import com.google.crypto.tink.proto.AesCmacKey;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

/**
 * An AES-CMAC key: its version, key bytes and parameters.
 */
public final class AesCmacKeyProto extends ProtoMessage<AesCmacKey> {
   private AesCmacKeyProto(AesCmacKey proto) { super(proto); }

   public static ProtoMessageBuilder newBuilder() { return new ProtoMessageBuilder(new AesCmacKeyProto(AesCmacKey.getDefaultInstance())); }

   public static AesCmacKeyProto parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      // Malformed bytes throw InvalidProtocolBufferException.
      return new AesCmacKeyProto(AesCmacKey.parseFrom(data, registry));
   }

   public static void setKeyValue(AesCmacKeyProto message, ByteString keyValue) {
      // Fields already set, such as params, are kept, because toBuilder starts from the current
      // message.
      message.proto = message.proto.toBuilder().setKeyValue(keyValue).build();
   }

   public static void setParams(AesCmacKeyProto message, AesCmacParamsProto params) {
      message.proto = message.proto.toBuilder().setParams(params.proto).build();
   }

   public ByteString getKeyValue() { return proto.getKeyValue(); }

   /**
    * Returns a new wrapper on each call, and setting fields on it leaves this key unchanged.
    */
   public AesCmacParamsProto getParams() { return new AesCmacParamsProto(proto.getParams()); }

   /**
    * Protobuf returns 0 when the version field was never set.
    */
   public int getVersion() { return proto.getVersion(); }
}
