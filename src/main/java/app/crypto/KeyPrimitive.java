package app.crypto;

import java.security.GeneralSecurityException;

/**
 * A MAC.
 */
public interface KeyPrimitive {
   /** The tag of {@code data}. */
   byte[] computeMac(byte[] data) throws GeneralSecurityException;
}
