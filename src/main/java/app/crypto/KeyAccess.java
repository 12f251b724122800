/*
 * A single token instance, whose private constructor keeps other code from making more.
 */
package app.crypto;

/**
 * The token that secret key bytes ask for.
 */
public final class KeyAccess {
   public static final KeyAccess INSTANCE = new KeyAccess();

   private KeyAccess() { }
}
