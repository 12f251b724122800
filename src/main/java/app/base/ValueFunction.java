/*
 * A single-method interface that maps one object to another, untyped on both sides.
 */
package app.base;

/**
 * A function of one value.
 */
public interface ValueFunction {
   Object apply(Object o);
}
