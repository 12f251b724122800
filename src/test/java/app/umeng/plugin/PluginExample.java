/*
 * Builds a messenger and a plugin, attaches the plugin to the engine binding and then to a
 * Robolectric host activity, and sends every call in the table on the jzd_common channel. Each
 * reply is printed through an anonymous Result, and the plugin is detached from the engine at the
 * end.
 */
package app.umeng.plugin;

import activitybinding.ActivityPluginBinding;
import callresult.Result;
import engineplugin.FlutterPluginBinding;
import hostactivity.HostActivity;
import messenger.BinaryMessenger;
import methodcall.MethodCall;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the Flutter engine's part and no more. It attaches the plugin and a host
 * activity, then delivers each method of the channel once, and one unknown method, printing the
 * replies. Run by the README's start command, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    @Test
    public void run() {
        BinaryMessenger messenger = new BinaryMessenger();
        UmengPlugin plugin = new UmengPlugin();
        FlutterPluginBinding binding = new FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger);
        plugin.onAttachedToEngine(binding);
        // The activity binding goes in after the engine binding, matching the order used in
        // UmengPluginTest's setup.
        plugin.onAttachedToActivity(new ActivityPluginBinding(Robolectric.buildActivity(HostActivity.class).setup().get()));
        // Each row holds a method name and its arguments, which are either null or a list whose
        // position matters to the plugin. The last row is a method that the plugin does not
        // handle.
        Object[][] calls = {
                {"getPlatformVersion", null},
                {"initCommon", Arrays.asList("demo-app-key", "", "", "demo-push-secret")},
                {"onEvent", Arrays.asList("purchase", Collections.singletonMap("price", 3))},
                {"onProfileSignIn", Collections.singletonList("user-1")},
                {"onProfileSignOff", null},
                {"setPageCollectionModeAuto", null},
                {"setPageCollectionModeManual", null},
                {"onPageStart", Collections.singletonList("home")},
                {"onPageEnd", Collections.singletonList("home")},
                {"reportError", Collections.singletonList("something failed")},
                {"getConfigValue", Collections.singletonList("welcome_text")},
                {"requestReview", null},
                {"noSuchMethod", null},
        };
        for (Object[] call : calls) {
            // The method name is kept in an effectively final local so that the anonymous Result
            // can print it.
            String method = (String) call[0];
            messenger.send("jzd_common", new MethodCall(method, call[1]), new Result() {
                public void success(Object result) { System.out.println(method + " -> success: " + result); }
                public void error(String code, String message, Object details) { System.out.println(method + " -> error " + code + ": " + message); }
                public void notImplemented() { System.out.println(method + " -> notImplemented"); }
            });
        }
        // Detaching here is the last step; after it, the channel no longer reaches the plugin.
        plugin.onDetachedFromEngine(binding);
    }
}
