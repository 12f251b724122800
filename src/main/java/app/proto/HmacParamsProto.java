/*
 * Wraps tink-android's HmacParams, storing the hash as its wire number and reading it back through
 * fromNumber.
 */
package app.proto;

import com.google.crypto.tink.proto.HmacParams;

/**
 * The parameters of an HMAC key: its hash and tag size.
 */
public final class HmacParamsProto extends ProtoMessage<HmacParams> {
   /**
    * Package-private so the key and format wrappers can wrap their nested params.
    */
   HmacParamsProto(HmacParams proto) { super(proto); }

   public static ProtoMessageBuilder newBuilder() { return new ProtoMessageBuilder(new HmacParamsProto(HmacParams.getDefaultInstance())); }

   public static void setTagSize(HmacParamsProto message, int tagSize) {
      message.proto = message.proto.toBuilder().setTagSize(tagSize).build();
   }

   public static void setHash(HmacParamsProto message, HashTypeProto hash) {
      message.proto = message.proto.toBuilder().setHashValue(hash.ordinal()).build();
   }

   public int getTagSize() { return proto.getTagSize(); }

   /**
    * A number past the enum, such as 9, reads as UNKNOWN_HASH rather than throwing.
    */
   public HashTypeProto getHash() { return fromNumber(HashTypeProto.values(), proto.getHashValue()); }
}
