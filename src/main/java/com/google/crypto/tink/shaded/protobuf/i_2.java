package com.google.crypto.tink.shaded.protobuf;

/**
 * Makes byte strings.
 */
public final class i_2 {
   private i_2() { }

   /** A byte string holding a copy of {@code length} bytes of {@code bytes} from {@code offset} on. */
   public static h_2 h(int offset, byte[] bytes, int length) { return new h_2(ByteString.copyFrom(bytes, offset, length)); }
}
