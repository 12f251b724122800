package com.google.crypto.tink.shaded.protobuf;

import app.proto.ProtoMessage;

/**
 * A message builder. {@code b} is the message being built, {@code e()} comes before each write to
 * it, and {@code b()} hands out the message built.
 */
public class v_2 {
   public Object b;
   private boolean built;

   public v_2(Object message) { b = message; }

   /** Once the message has been handed out, writes go to a copy, so a built message never changes. */
   public final void e() {
      if (built) {
         b = ((ProtoMessage<?>) b).copy();
         built = false;
      }
   }

   public Object b() {
      built = true;
      return b;
   }
}
