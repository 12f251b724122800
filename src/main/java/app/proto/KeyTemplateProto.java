/*
 * Wraps tink-android's KeyTemplate for reading only. Writes go through KeyTemplateProtoBuilder,
 * which has no public constructor and is reached only by newBuilder.
 */
package app.proto;

import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.shaded.protobuf.ByteString;

/**
 * A key template: the key type's URL, its key format in wire form and the output prefix type.
 */
public final class KeyTemplateProto extends ProtoMessage<KeyTemplate> {
   KeyTemplateProto(KeyTemplate proto) { super(proto); }

   public static KeyTemplateProtoBuilder newBuilder() { return new KeyTemplateProtoBuilder(); }

   public String getTypeUrl() { return proto.getTypeUrl(); }

   public ByteString getValue() { return proto.getValue(); }

   public OutputPrefixTypeProto getOutputPrefixType() {
      // A wire number no constant matches reads as UNKNOWN_PREFIX.
      return fromNumber(OutputPrefixTypeProto.values(), proto.getOutputPrefixTypeValue());
   }
}
