/*
 * One step that reads a key template, wrapped in ProtoParametersSerialization, into KeyParameters,
 * and may throw GeneralSecurityException.
 */
package app.internal;

import app.crypto.KeyParameters;

import java.security.GeneralSecurityException;

/**
 * Turns a key template into parameters.
 */
public interface ParametersParsingFunction {
   KeyParameters parseParameters(ProtoParametersSerialization keyData) throws GeneralSecurityException;
}
