package app.internal;

import java.security.GeneralSecurityException;

/**
 * Turns a key into its proto serialization.
 */
public interface KeySerializationFunction {
   ProtoKeySerialization serializeKey(com.bumptech.glide.d_2 key) throws GeneralSecurityException;
}
