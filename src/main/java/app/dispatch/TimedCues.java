/*
 * Holds one presentation time in microseconds, fixed at construction.
 */
package app.dispatch;

/**
 * Cues with their presentation time in microseconds; Long.MIN_VALUE + 1 when unset.
 */
public final class TimedCues {
   public final long timeUs;

   public TimedCues(long timeUs) { this.timeUs = timeUs; }
}
