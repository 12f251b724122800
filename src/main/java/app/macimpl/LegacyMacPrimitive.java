/*
 * Wraps another MAC and returns its tag with a fixed prefix in front.
 */
package app.macimpl;

import app.crypto.KeyPrimitive;

import java.security.GeneralSecurityException;

/**
 * A MAC with an output prefix in front of its tags: a registry's MAC with a legacy key's prefix,
 * or a PRF's tag with its key's prefix.
 */
public final class LegacyMacPrimitive implements KeyPrimitive {
   private final KeyPrimitive mac;
   private final byte[] outputPrefix;

   /**
    * The prefix array is kept as given, not copied.
    */
   public LegacyMacPrimitive(KeyPrimitive mac, byte[] outputPrefix) {
      this.mac = mac;
      this.outputPrefix = outputPrefix;
   }

   @Override
   public byte[] computeMac(byte[] data) throws GeneralSecurityException {
      byte[] tag = mac.computeMac(data);
      // A 5-byte prefix and a 16-byte tag give a 21-byte result, and an empty prefix returns a
      // copy of the tag.
      byte[] result = new byte[outputPrefix.length + tag.length];
      System.arraycopy(outputPrefix, 0, result, 0, outputPrefix.length);
      System.arraycopy(tag, 0, result, outputPrefix.length, tag.length);
      return result;
   }
}
