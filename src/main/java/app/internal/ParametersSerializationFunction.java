/*
 * The reverse step: writes KeyParameters out as a key template serialization, and may throw
 * GeneralSecurityException.
 */
package app.internal;

import app.crypto.KeyParameters;

import java.security.GeneralSecurityException;

/**
 * Turns parameters into a key template.
 */
public interface ParametersSerializationFunction {
   ProtoParametersSerialization toKeyData(KeyParameters key) throws GeneralSecurityException;
}
