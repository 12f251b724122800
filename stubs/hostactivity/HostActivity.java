// Stand-in for the Flutter engine's host activity, the Activity that shows the Flutter view.
package hostactivity;

import android.app.Activity;

public class HostActivity extends Activity {
}
