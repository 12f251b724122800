/*
 * Carries the flags of events that happened to analytics listeners, fixed at construction.
 */
package app.analytics;

import app.util.EventFlags;

/**
 * The events that happened, for analytics listeners.
 */
public final class AnalyticsEvents {
   public final EventFlags flags;

   public AnalyticsEvents(EventFlags flags) { this.flags = flags; }
}
