package app.crypto;

/**
 * The base of every key's parameters.
 */
public abstract class KeyParameters {
}
