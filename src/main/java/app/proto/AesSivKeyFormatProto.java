/*
 * Wraps Tink's AesSivKeyFormat message: it parses from bytes, sets the key size by rebuilding the
 * immutable message, and reads the size and version back.
 */
package app.proto;

import com.google.crypto.tink.proto.AesSivKeyFormat;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

/**
 * The format of an AES-SIV key: its size and version.
 */
public final class AesSivKeyFormatProto extends ProtoMessage<AesSivKeyFormat> {
   private AesSivKeyFormatProto(AesSivKeyFormat proto) { super(proto); }

   public static ProtoMessageBuilder newBuilder() { return new ProtoMessageBuilder(new AesSivKeyFormatProto(AesSivKeyFormat.getDefaultInstance())); }

   public static AesSivKeyFormatProto parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      // Malformed input throws InvalidProtocolBufferException before any wrapper exists.
      return new AesSivKeyFormatProto(AesSivKeyFormat.parseFrom(data, registry));
   }

   public static void setKeySize(AesSivKeyFormatProto message, int keySize) {
      // The wrapper's proto field is replaced, not changed in place, so an earlier reference to
      // the old message keeps the old size.
      message.proto = message.proto.toBuilder().setKeySize(keySize).build();
   }

   public int getKeySize() { return proto.getKeySize(); }

   public int getVersion() { return proto.getVersion(); }
}
