/*
 * One step that reads a ProtoKeySerialization back into a Key, and may throw
 * GeneralSecurityException.
 */
package app.internal;

import app.crypto.Key;

import java.security.GeneralSecurityException;

/**
 * Turns a proto serialization into a key.
 */
public interface KeyParsingFunction {
   Key parseKey(ProtoKeySerialization key) throws GeneralSecurityException;
}
