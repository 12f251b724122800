/*
 * Builds the five-byte tag prefixes, each one start byte followed by the key id as a big-endian
 * int, plus a shared empty prefix.
 */
package app.internal;

import app.holder.TypedHolder;

import java.nio.ByteBuffer;

/**
 * What goes in front of a tag: 0x01 and the key id for TINK, 0x00 and the key id for CRUNCHY and
 * LEGACY, nothing for RAW.
 */
public final class OutputPrefixes {
   public static final TypedHolder EMPTY = new TypedHolder(new byte[0]);

   private OutputPrefixes() { }

   public static TypedHolder tinkPrefix(int id) { return prefix((byte) 1, id); }

   public static TypedHolder legacyPrefix(int id) { return prefix((byte) 0, id); }

   /**
    * ByteBuffer writes big-endian by default, so tinkPrefix(1) gives 01 00 00 00 01.
    */
   private static TypedHolder prefix(byte start, int id) { return new TypedHolder(ByteBuffer.allocate(5).put(start).putInt(id).array()); }
}
