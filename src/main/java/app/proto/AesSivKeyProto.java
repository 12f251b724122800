/*
 * Wraps tink-android's AesSivKey message so its version and key bytes can be read and the key
 * bytes replaced. newBuilder starts from the default instance and parseFrom decodes wire bytes.
 * parseFrom does no other check, so a version other than 0 gets through here.
 */
package app.proto;

import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

/**
 * An AES-SIV key: its version and key bytes.
 */
public final class AesSivKeyProto extends ProtoMessage<AesSivKey> {
   private AesSivKeyProto(AesSivKey proto) { super(proto); }

   public static ProtoMessageBuilder newBuilder() { return new ProtoMessageBuilder(new AesSivKeyProto(AesSivKey.getDefaultInstance())); }

   public static AesSivKeyProto parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return new AesSivKeyProto(AesSivKey.parseFrom(data, registry));
   }

   public static void setKeyValue(AesSivKeyProto message, ByteString keyValue) {
      // The message is rebuilt through toBuilder and the reference swapped, so a copy made earlier
      // with copy() keeps the old key bytes.
      message.proto = message.proto.toBuilder().setKeyValue(keyValue).build();
   }

   public ByteString getKeyValue() { return proto.getKeyValue(); }

   public int getVersion() { return proto.getVersion(); }
}
