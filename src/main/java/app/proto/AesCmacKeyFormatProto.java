/*
 * Wraps Tink's AesCmacKeyFormat message for parsing, reading and building. Protobuf messages are
 * immutable, so the static setters rebuild the message with one field changed and swap it into the
 * wrapper.
 */
package app.proto;

import com.google.crypto.tink.proto.AesCmacKeyFormat;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

/**
 * The format of an AES-CMAC key: its size and parameters.
 */
public final class AesCmacKeyFormatProto extends ProtoMessage<AesCmacKeyFormat> {
   private AesCmacKeyFormatProto(AesCmacKeyFormat proto) { super(proto); }

   public static ProtoMessageBuilder newBuilder() { return new ProtoMessageBuilder(new AesCmacKeyFormatProto(AesCmacKeyFormat.getDefaultInstance())); }

   public static AesCmacKeyFormatProto parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      // Malformed bytes throw InvalidProtocolBufferException from the protobuf parser.
      return new AesCmacKeyFormatProto(AesCmacKeyFormat.parseFrom(data, registry));
   }

   public static void setKeySize(AesCmacKeyFormatProto message, int keySize) {
      // toBuilder copies the current fields, so earlier setter calls survive this one.
      message.proto = message.proto.toBuilder().setKeySize(keySize).build();
   }

   public static void setParams(AesCmacKeyFormatProto message, AesCmacParamsProto params) {
      message.proto = message.proto.toBuilder().setParams(params.proto).build();
   }

   public int getKeySize() { return proto.getKeySize(); }

   /**
    * Returns a new wrapper on each call, and changing that wrapper does not alter this message's
    * params.
    */
   public AesCmacParamsProto getParams() { return new AesCmacParamsProto(proto.getParams()); }
}
