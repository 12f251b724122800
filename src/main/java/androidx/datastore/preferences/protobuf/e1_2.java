package androidx.datastore.preferences.protobuf;

import java.util.concurrent.TimeoutException;

/**
 * A timeout, carried as the cause of a player error.
 */
public class e1_2 extends TimeoutException {
   public e1_2(String message) { super(message); }
}
