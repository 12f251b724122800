/*
 * Wraps tink-android's HmacKey so its version, HMAC parameters and key bytes can be read, and the
 * key bytes and parameters replaced. Every setter rebuilds the whole wrapped message through
 * toBuilder and swaps the reference.
 */
package app.proto;

import com.google.crypto.tink.proto.HmacKey;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

/**
 * An HMAC key: its version, parameters and key bytes.
 */
public final class HmacKeyProto extends ProtoMessage<HmacKey> {
   private HmacKeyProto(HmacKey proto) { super(proto); }

   public static ProtoMessageBuilder newBuilder() { return new ProtoMessageBuilder(new HmacKeyProto(HmacKey.getDefaultInstance())); }

   public static HmacKeyProto parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return new HmacKeyProto(HmacKey.parseFrom(data, registry));
   }

   public static void setKeyValue(HmacKeyProto message, ByteString keyValue) {
      message.proto = message.proto.toBuilder().setKeyValue(keyValue).build();
   }

   public static void setParams(HmacKeyProto message, HmacParamsProto params) {
      message.proto = message.proto.toBuilder().setParams(params.proto).build();
   }

   public ByteString getKeyValue() { return proto.getKeyValue(); }

   /**
    * Returns a new wrapper on each call, so changing its tag size or hash leaves this key as it
    * was until it is written back with setParams.
    */
   public HmacParamsProto getParams() { return new HmacParamsProto(proto.getParams()); }

   public int getVersion() { return proto.getVersion(); }
}
