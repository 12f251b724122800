/*
 * Answers whether an algorithm category may run, given a process-wide FIPS-only switch and, where
 * needed, a reflective check for a BoringSSL FIPS build of Conscrypt.
 */
package app.fips;

/**
 * The FIPS-only switch. While it is on, an algorithm that FIPS does not allow (1) is refused, and
 * one that needs BoringCrypto (2) is allowed only where a BoringCrypto FIPS module (a Conscrypt FIPS
 * build) is present.
 */
public final class FipsCompatibility {
   public static final int NOT_FIPS = 1;
   public static final int REQUIRES_BORINGCRYPTO = 2;

   /** Off unless a caller turns it on. */
   public static volatile boolean fipsOnly;

   private FipsCompatibility() { }

   public static boolean isCompatible(int algorithm) {
      // && binds before ||. With the switch off every value passes. With it on, only 2 passes, and
      // only when the module check succeeds, so 1 and any other number fail.
      return !fipsOnly || algorithm == REQUIRES_BORINGCRYPTO && boringCryptoAvailable();
   }

   public static boolean isCompatibleWithBoringCrypto(int algorithm) { return isCompatible(algorithm); }

   private static boolean boringCryptoAvailable() {
      try {
         // Any lookup failure, such as Conscrypt being absent, counts as no module.
         return (Boolean) Class.forName("org.conscrypt.Conscrypt").getMethod("isBoringSslFIPSBuild").invoke(null);
      } catch (ReflectiveOperationException | LinkageError e) {
         return false;
      }
   }
}
