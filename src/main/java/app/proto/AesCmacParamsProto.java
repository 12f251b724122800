package app.proto;

import com.google.crypto.tink.proto.AesCmacParams;
import com.google.crypto.tink.shaded.protobuf.v_2;

/**
 * The parameters of an AES-CMAC key: its tag size.
 */
public final class AesCmacParamsProto extends ProtoMessage<AesCmacParams> {
   AesCmacParamsProto(AesCmacParams proto) { super(proto); }

   public static v_2 newBuilder() { return new v_2(new AesCmacParamsProto(AesCmacParams.getDefaultInstance())); }

   public static void setTagSize(AesCmacParamsProto message, int tagSize) {
      message.proto = message.proto.toBuilder().setTagSize(tagSize).build();
   }

   public int getTagSize() { return proto.getTagSize(); }
}
