/*
 * The reverse of KeyParsingFunction: writes a Key out as a ProtoKeySerialization, and may throw
 * GeneralSecurityException.
 */
package app.internal;

import app.crypto.Key;

import java.security.GeneralSecurityException;

/**
 * Turns a key into its proto serialization.
 */
public interface KeySerializationFunction {
   ProtoKeySerialization serializeKey(Key key) throws GeneralSecurityException;
}
