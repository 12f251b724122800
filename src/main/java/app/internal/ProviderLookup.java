/*
 * Scans the installed JCE providers in their preference order and returns the first one that has
 * an AESCMAC Mac service, or null when none has one.
 */
package app.internal;

import java.security.Provider;
import java.security.Security;

/**
 * Finds a JCE provider for AES-CMAC.
 */
public final class ProviderLookup {
   private ProviderLookup() { }

   /** The first installed provider that offers an AESCMAC Mac, or null. */
   public static Provider find() {
      for (Provider provider : Security.getProviders()) {
         if (provider.getService("Mac", "AESCMAC") != null) {
            return provider;
         }
      }
      return null;
   }
}
