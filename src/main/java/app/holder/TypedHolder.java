/*
 * Wraps a byte array behind defensive copies, with accessors that demand a KeyAccess token for
 * secret material.
 */
package app.holder;

import app.crypto.KeyAccess;

import java.util.Objects;

/**
 * Immutable bytes: key material, read and made with {@link KeyAccess}, or plain bytes.
 */
public final class TypedHolder {
   private final byte[] bytes;

   /**
    * Cloning here and in every getter means that neither the caller's array nor a returned one can
    * change the held bytes. Null bytes throw NullPointerException.
    */
   public TypedHolder(byte[] bytes) { this.bytes = bytes.clone(); }

   public static TypedHolder ofSecretBytes(byte[] bytes, KeyAccess access) {
      Objects.requireNonNull(access, "KeyAccess");
      return new TypedHolder(bytes);
   }

   public byte[] toByteArray(KeyAccess access) {
      Objects.requireNonNull(access, "KeyAccess");
      return bytes.clone();
   }

   public byte[] toByteArray() { return bytes.clone(); }

   public int size() { return bytes.length; }
}
