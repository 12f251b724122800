/*
 * A callback interface through which a player reports each PlaybackFailure.
 */
package app.player;

import app.playback.PlaybackFailure;

/**
 * Hears of a player's errors.
 */
public interface PlayerListener {
   void onPlayerError(PlaybackFailure failure);
}
