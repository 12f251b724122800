/*
 * Lists the HMAC hashes with each one's output size, which caps HMAC tag sizes during building.
 */
package app.mac;

/**
 * The hash of an HMAC, with its output size in bytes.
 */
public enum HmacHash {
   SHA1(20), SHA224(28), SHA256(32), SHA384(48), SHA512(64);

   public final int outputSizeBytes;

   HmacHash(int outputSizeBytes) { this.outputSizeBytes = outputSizeBytes; }
}
