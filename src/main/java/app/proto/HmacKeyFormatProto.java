/*
 * Wraps tink-android's HmacKeyFormat so its key size, nested HMAC parameters and version can be
 * read, and the size and parameters replaced. Each static setter rebuilds the wrapped message via
 * toBuilder and swaps the reference instead of editing it. getParams wraps the nested message in a
 * fresh HmacParamsProto on every call.
 */
package app.proto;

import com.google.crypto.tink.proto.HmacKeyFormat;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

/**
 * The format of an HMAC key: its size, parameters and version.
 */
public final class HmacKeyFormatProto extends ProtoMessage<HmacKeyFormat> {
   private HmacKeyFormatProto(HmacKeyFormat proto) { super(proto); }

   public static ProtoMessageBuilder newBuilder() { return new ProtoMessageBuilder(new HmacKeyFormatProto(HmacKeyFormat.getDefaultInstance())); }

   public static HmacKeyFormatProto parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return new HmacKeyFormatProto(HmacKeyFormat.parseFrom(data, registry));
   }

   public static void setKeySize(HmacKeyFormatProto message, int keySize) {
      message.proto = message.proto.toBuilder().setKeySize(keySize).build();
   }

   public static void setParams(HmacKeyFormatProto message, HmacParamsProto params) {
      // Stores the parameters' current proto, so later setter calls on that HmacParamsProto
      // replace its own reference and never reach this format.
      message.proto = message.proto.toBuilder().setParams(params.proto).build();
   }

   public int getKeySize() { return proto.getKeySize(); }

   public HmacParamsProto getParams() { return new HmacParamsProto(proto.getParams()); }

   public int getVersion() { return proto.getVersion(); }
}
