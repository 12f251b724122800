/*
 * Base for the wrappers. It holds one immutable protobuf message that setters replace wholesale,
 * so a shallow clone sharing that message stays unaffected by later writes to the original.
 * fromNumber maps stored wire numbers back to enum constants.
 */
package app.proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.MessageLite;

/**
 * A message over one of tink-android's proto messages, which does the wire encoding.
 */
public abstract class ProtoMessage<M extends MessageLite> implements Cloneable {
   M proto;

   ProtoMessage(M proto) { this.proto = proto; }

   /** The message in wire form. */
   public ByteString toByteString() { return proto.toByteString(); }

   @SuppressWarnings("unchecked")
   public ProtoMessage<M> copy() {
      try {
         return (ProtoMessage<M>) clone();
      } catch (CloneNotSupportedException e) {
         // Cannot happen, since the class implements Cloneable.
         throw new AssertionError(e);
      }
   }

   /** The enum constant of a wire number; a number it doesn't know reads as the first, unknown constant. */
   static <E extends Enum<E>> E fromNumber(E[] values, int number) {
      // For example, with five constants both -1 and 5 give values[0].
      return number >= 0 && number < values.length ? values[number] : values[0];
   }
}
