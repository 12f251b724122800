/*
 * Turns a Key into its primitive, returned untyped, so callers cast it to the primitive type they
 * expect.
 */
package app.internal;

import app.crypto.Key;

import java.security.GeneralSecurityException;

/**
 * Builds the primitive of a key.
 */
public interface PrimitiveConstructionFunction {
   Object createPrimitive(Key key) throws GeneralSecurityException;
}
