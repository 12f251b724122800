package com.google.crypto.tink.shaded.protobuf;

/**
 * An immutable byte string.
 */
public class h_2 {
   public final ByteString bytes;

   public h_2(ByteString bytes) { this.bytes = bytes; }

   public int size() { return bytes.size(); }

   /** A copy of the bytes. */
   public byte[] j() { return bytes.toByteArray(); }
}
