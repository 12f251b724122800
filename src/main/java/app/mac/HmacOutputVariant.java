/*
 * The declaration order must match the prefix types paired in HmacEnumMappings.VARIANTS.
 */
package app.mac;

/**
 * What goes in front of a tag: TINK, CRUNCHY and LEGACY a prefix with the key id, NO_PREFIX nothing.
 */
public enum HmacOutputVariant {
   TINK, CRUNCHY, LEGACY, NO_PREFIX
}
