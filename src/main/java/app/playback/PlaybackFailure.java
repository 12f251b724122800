/*
 * An exception that carries a player error's cause along with two numeric fields, its type and its
 * error code, both set once.
 */
package app.playback;

/**
 * A player error: its type, its cause and its error code.
 */
public class PlaybackFailure extends Exception {
   public final int type;
   public final int errorCode;

   public PlaybackFailure(int type, Throwable cause, int errorCode) {
      super(cause);
      this.type = type;
      this.errorCode = errorCode;
   }
}
