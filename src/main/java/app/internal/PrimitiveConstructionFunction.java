package app.internal;

import java.security.GeneralSecurityException;

/**
 * Builds the primitive of a key.
 */
public interface PrimitiveConstructionFunction {
   Object createPrimitive(com.bumptech.glide.d_2 key) throws GeneralSecurityException;
}
