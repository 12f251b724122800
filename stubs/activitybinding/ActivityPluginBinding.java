// Stand-in for the Flutter engine's Android plugin API: the activity the engine runs in.
package activitybinding;

import android.app.Activity;

/**
 * Only exposes the activity as a field, unlike Flutter's ActivityPluginBinding interface, which
 * also offers getLifecycle and result listeners.
 */
public final class ActivityPluginBinding {
    public final Activity activity;

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }
}
