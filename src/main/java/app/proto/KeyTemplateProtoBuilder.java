/*
 * Sets a key template's type URL, format bytes and output prefix type. Each setter gets the
 * message through message(), so a template already returned by build() stays as it was.
 */
package app.proto;

import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.shaded.protobuf.ByteString;

/**
 * Builds a {@link KeyTemplateProto}.
 */
public final class KeyTemplateProtoBuilder extends ProtoMessageBuilder {
   KeyTemplateProtoBuilder() { super(new KeyTemplateProto(KeyTemplate.getDefaultInstance())); }

   /**
    * Must run before every write: after build(), copyOnWrite swaps instance for a copy. The cast
    * holds because the constructor only ever stores a KeyTemplateProto.
    */
   private KeyTemplateProto message() {
      copyOnWrite();
      return (KeyTemplateProto) instance;
   }

   public void setTypeUrl(String typeUrl) {
      KeyTemplateProto message = message();
      message.proto = message.proto.toBuilder().setTypeUrl(typeUrl).build();
   }

   public void setValue(ByteString value) {
      KeyTemplateProto message = message();
      message.proto = message.proto.toBuilder().setValue(value).build();
   }

   public void setOutputPrefixType(OutputPrefixTypeProto outputPrefixType) {
      KeyTemplateProto message = message();
      // The ordinal is the wire number, so LEGACY writes 2.
      message.proto = message.proto.toBuilder().setOutputPrefixTypeValue(outputPrefixType.ordinal()).build();
   }
}
