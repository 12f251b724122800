// Stand-in for the Flutter engine's Android plugin API: the activity callbacks of a plugin.
package activityaware;

import activitybinding.ActivityPluginBinding;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
