package app.proto;

import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.shaded.protobuf.h_2;

/**
 * A key template: the key type's URL, its key format in wire form and the output prefix type.
 */
public final class KeyTemplateProto extends ProtoMessage<KeyTemplate> {
   KeyTemplateProto(KeyTemplate proto) { super(proto); }

   public static KeyTemplateProtoBuilder newBuilder() { return new KeyTemplateProtoBuilder(); }

   public String getTypeUrl() { return proto.getTypeUrl(); }

   public h_2 getValue() { return new h_2(proto.getValue()); }

   public OutputPrefixTypeProto getOutputPrefixType() {
      return fromNumber(OutputPrefixTypeProto.values(), proto.getOutputPrefixTypeValue());
   }
}
