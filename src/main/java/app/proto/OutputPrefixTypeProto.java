/*
 * The ordinal is written as the wire number, so TINK is 1 and RAW is 3.
 */
package app.proto;

/**
 * Output prefix types, in wire-number order.
 */
public enum OutputPrefixTypeProto {
   UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY
}
