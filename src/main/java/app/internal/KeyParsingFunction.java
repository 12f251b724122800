package app.internal;

import java.security.GeneralSecurityException;

/**
 * Turns a proto serialization into a key.
 */
public interface KeyParsingFunction {
   com.bumptech.glide.d_2 parseKey(ProtoKeySerialization key) throws GeneralSecurityException;
}
