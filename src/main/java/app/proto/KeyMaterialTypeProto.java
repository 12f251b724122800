/*
 * Each constant's ordinal is its wire number, so the order must not change.
 */
package app.proto;

/**
 * Key material types, in wire-number order.
 */
public enum KeyMaterialTypeProto {
   UNKNOWN_KEYMATERIAL, SYMMETRIC, ASYMMETRIC_PRIVATE, ASYMMETRIC_PUBLIC, REMOTE
}
