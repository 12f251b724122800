/*
 * checkState throws an IllegalStateException with no message when its argument is false.
 */
package app.util;

/**
 * Checks of a caller's state.
 */
public final class Checks {
   private Checks() { }

   public static void checkState(boolean expression) {
      if (!expression) {
         throw new IllegalStateException();
      }
   }
}
