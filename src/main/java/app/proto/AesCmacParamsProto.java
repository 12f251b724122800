/*
 * Wraps Tink's AesCmacParams message, which holds the tag size. The package-private constructor
 * lets the other app.proto wrappers wrap nested params.
 */
package app.proto;

import com.google.crypto.tink.proto.AesCmacParams;

/**
 * The parameters of an AES-CMAC key: its tag size.
 */
public final class AesCmacParamsProto extends ProtoMessage<AesCmacParams> {
   AesCmacParamsProto(AesCmacParams proto) { super(proto); }

   public static ProtoMessageBuilder newBuilder() { return new ProtoMessageBuilder(new AesCmacParamsProto(AesCmacParams.getDefaultInstance())); }

   public static void setTagSize(AesCmacParamsProto message, int tagSize) {
      // Rebuilds the immutable message with the new tag size and stores it back.
      message.proto = message.proto.toBuilder().setTagSize(tagSize).build();
   }

   public int getTagSize() { return proto.getTagSize(); }
}
