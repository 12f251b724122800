/*
 * A builder reused after build() pays for one clone on its next write and none before it.
 */
package app.proto;

/**
 * A message builder. {@code instance} is the message being built, {@code copyOnWrite()} comes
 * before each write to it, and {@code build()} hands out the message built.
 */
public class ProtoMessageBuilder {
   /**
    * Writers are expected to call copyOnWrite before touching it; the static setters on the
    * message classes write without that step.
    */
   public Object instance;
   private boolean built;

   public ProtoMessageBuilder(Object message) { instance = message; }

   /** Once the message has been handed out, writes go to a copy, so a built message never changes. */
   public final void copyOnWrite() {
      if (built) {
         instance = ((ProtoMessage<?>) instance).copy();
         built = false;
      }
   }

   public Object build() {
      // A second build() with no writes in between returns the same object.
      built = true;
      return instance;
   }
}
