/*
 * The varargs array is cloned, so the caller's later edits don't reach flags.
 */
package app.util;

/**
 * The flags of the events that happened.
 */
public final class EventFlags {
   public final int[] flags;

   public EventFlags(int... flags) { this.flags = flags.clone(); }
}
