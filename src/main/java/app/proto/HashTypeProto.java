/*
 * Setters store a constant's ordinal as its wire number, so reordering these constants changes
 * encoded keys.
 */
package app.proto;

/**
 * Hash functions, in wire-number order.
 */
public enum HashTypeProto {
   UNKNOWN_HASH, SHA1, SHA384, SHA256, SHA512, SHA224
}
