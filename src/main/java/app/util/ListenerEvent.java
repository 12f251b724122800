/*
 * Has a single method, so a lambda can serve as the event handed to listeners.
 */
package app.util;

/**
 * An event delivered to a listener.
 */
public interface ListenerEvent {
   void invoke(Object o);
}
