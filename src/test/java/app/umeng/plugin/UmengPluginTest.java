/*
 * Drives UmengPlugin the way the engine would: each test attaches it to a fresh messenger and a
 * Robolectric host activity, sends calls on the jzd_common channel, and reads the reply text that
 * send() collects. The shadow classes at the bottom replace the Umeng SDK's entry points, and each
 * appends one line to the shared calls list, so assertions compare the exact order and arguments
 * that the SDK received. The store-review tests set the manufacturer with ShadowBuild, install
 * store packages and make intents resolvable through the shadow package manager. They then read
 * which intent was started and from where. MarketChannelResolver's channel choice is checked
 * directly.
 */
package app.umeng.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import activitybinding.ActivityPluginBinding;
import callresult.Result;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;
import engineplugin.FlutterPluginBinding;
import hostactivity.HostActivity;
import messenger.BinaryMessenger;
import methodcall.MethodCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;

/** Calls go through the messenger as the engine delivers them; the Umeng SDK's entry points record what they get. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.umeng"},
        shadows = {UmengPluginTest.AgentCalls.class, UmengPluginTest.ConfigureCalls.class, UmengPluginTest.RemoteConfigCalls.class})
public class UmengPluginTest {
    // Static because the shadow methods that fill it are static; attach() clears it so that each
    // test sees only its own calls.
    static final List<String> calls = new ArrayList<>();

    private final BinaryMessenger messenger = new BinaryMessenger();
    private final UmengPlugin plugin = new UmengPlugin();
    private Application context;
    private String packageName;
    private HostActivity activity;

    @Before
    public void attach() {
        // Clearing must come before attaching, in case attaching itself reaches the shadows.
        calls.clear();
        context = RuntimeEnvironment.getApplication();
        packageName = context.getPackageName();
        plugin.onAttachedToEngine(new FlutterPluginBinding(context, messenger));
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The engine binding is attached first and the activity after it, in the order the engine
        // uses.
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
    }

    private String send(String method, Object arguments) {
        StringBuilder reply = new StringBuilder();
        // The reply is read back as soon as send returns, so this relies on the messenger
        // delivering the call and its Result synchronously.
        messenger.send("jzd_common", new MethodCall(method, arguments), new Result() {
            // A success reply reads as "success:" followed by the result, so a null result gives
            // "success:null".
            public void success(Object result) { reply.append("success:").append(result); }
            public void error(String code, String message, Object details) { reply.append(code).append(':').append(message); }
            public void notImplemented() { reply.append("notImplemented"); }
        });
        return reply.toString();
    }

    @Test
    public void attachRegistersTheChannelAndDetachClearsIt() {
        assertTrue(UmengPlugin.eventObjectSupported);
        // The attach is expected to leave a.a set to "flutter".
        assertEquals("flutter", com.umeng.commonsdk.statistics.a.a);
        // Passing null as the binding must still unregister the handler; afterwards the call is
        // answered with notImplemented.
        plugin.onDetachedFromEngine(null);
        assertEquals("notImplemented", send("getPlatformVersion", null));
    }

    @Test
    public void getPlatformVersionRepliesTheRelease() {
        assertEquals("success:Android 15", send("getPlatformVersion", null));
    }

    @Test
    public void initCommonTurnsOnAutoUpdateThenInitsWithTheInstallerChannel() {
        // The installer is a package that the channel table maps to "huawei".
        shadowOf(context.getPackageManager()).setInstallSourceInfo(packageName, null, "com.huawei.appmarket");
        assertEquals("success:null", send("initCommon", Arrays.asList("key", "x", "y", "secret")));
        assertEquals("success:null", send("initCommon", Arrays.asList("key2", "x", "y")));
        // Each initCommon first records autoUpdate true and then init. The second and third
        // arguments never reach init, the type is always 1, and a three-element list gives a null
        // secret.
        assertEquals(Arrays.asList("autoUpdate true", "init key huawei 1 secret", "autoUpdate true", "init key2 huawei 1 null"), calls);
    }

    @Test
    public void analyticsCallsReachTheSdk() {
        send("onEvent", Arrays.asList("buy", Collections.singletonMap("price", 3)));
        send("onProfileSignIn", Collections.singletonList("user1"));
        send("onProfileSignOff", null);
        send("setPageCollectionModeAuto", null);
        send("setPageCollectionModeManual", null);
        send("onPageStart", Collections.singletonList("home"));
        send("onPageEnd", Collections.singletonList("home"));
        assertEquals("success:null", send("reportError", Collections.singletonList("boom")));
        // onEvent with a map reaches onEventObject with the map unchanged, and the two page-mode
        // calls arrive as the AUTO and MANUAL enum values.
        assertEquals(Arrays.asList("onEventObject buy {price=3}", "onProfileSignIn user1", "onProfileSignOff",
                "pageMode AUTO", "pageMode MANUAL", "onPageStart home", "onPageEnd home", "reportError boom"), calls);
    }

    @Test
    public void getConfigValueRepliesTheValueOrNull() {
        // The remote-config shadow knows only "switch", so any other key is answered with success
        // and a null value.
        assertEquals("success:on", send("getConfigValue", Collections.singletonList("switch")));
        assertEquals("success:null", send("getConfigValue", Collections.singletonList("missing")));
    }

    @Test
    public void unknownMethodsAndBadArgumentsReplyAsTheEngineExpects() {
        assertEquals("notImplemented", send("nothing", null));
        // A one-element list for onEvent, and a bare String where onPageStart expects a list, are
        // each answered with a JZD_COMMON_ERROR error reply.
        assertTrue(send("onEvent", Collections.singletonList("buy")).startsWith("JZD_COMMON_ERROR:"));
        assertTrue(send("onPageStart", "home").startsWith("JZD_COMMON_ERROR:"));
        // Neither bad call reaches the SDK.
        assertTrue(calls.isEmpty());
    }

    // Installing the same package name again replaces its version code, which the OPPO test relies
    // on when it lowers one store to 83999.
    private void install(String store, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = store;
        info.setLongVersionCode(versionCode);
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Lets the intent resolve to an activity. */
    private void resolvable(Intent intent) {
        // The package and class names only have to be present for the intent to resolve; nothing
        // is launched from them.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /** The next started intent: from the activity or from the app context (NEW_TASK), its package if set, its data. */
    private String opened() {
        // Each call takes the next intent off the queue and returns null once nothing more was
        // started.
        Intent intent = shadowOf(context).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        String by = (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 ? "context " : "activity ";
        return by + (intent.getPackage() == null ? "" : intent.getPackage() + " ") + intent.getData();
    }

    @Test
    public void requestReviewOpensTheMakersStoreThroughTheActivity() {
        ShadowBuild.setManufacturer("Xiaomi");
        // Xiaomi's store URI is started from the activity, with no resolve info registered.
        assertEquals("success:null", send("requestReview", null));
        assertEquals("activity mimarket://comments?id=" + packageName, opened());
    }

    @Test
    public void requestReviewUsesOapsOnlyInAStoreOfVersion84000() {
        ShadowBuild.setManufacturer("OPPO");
        // A store version of 84000 is just enough for the oaps URI, which is then set to that
        // store's package.
        install("com.heytap.market", 84000);
        send("requestReview", null);
        assertEquals("activity com.heytap.market oaps://mk/developer/comment?pkg=" + packageName, opened());

        // Dropping this store to 83999 moves the choice to the other store, which is at 84000.
        install("com.heytap.market", 83999);
        install("com.oppo.market", 84000);
        send("requestReview", null);
        assertEquals("activity com.oppo.market oaps://mk/developer/comment?pkg=" + packageName, opened());

        // With both stores below 84000, the plain market details URI is used, and it is started
        // from the context.
        install("com.oppo.market", 83999);
        resolvable(view("market://details?id=" + packageName));
        send("requestReview", null);
        assertEquals("context market://details?id=" + packageName, opened());
    }

    @Test
    public void requestReviewPicksEachMakersUriAndFallsBackToTheMarket() {
        String[][] cases = {
                {"samsung", "samsungapps://ProductDetail/" + packageName},
                {"Meizu", "mstore://package?package_name=" + packageName},
                {"motorola", "lenovomarket://details?id=" + packageName},
                {"HUAWEI", "appmarket://details?id=" + packageName},
                {"HONOR", "market://details?id=" + packageName},
        };
        // Each maker's URI is made resolvable before the call, and it is then expected to be
        // started from the context, with the maker as the failure message.
        for (String[] c : cases) {
            ShadowBuild.setManufacturer(c[0]);
            resolvable(view(c[1]));
            send("requestReview", null);
            assertEquals(c[0], "context " + c[1], opened());
        }
        // The manufacturer is still HONOR from the last row. Installing this store at version
        // 160036301 switches the URI from details to comment.
        install("com.hihonor.appmarket", 160036301L);
        resolvable(view("market://comment?id=" + packageName));
        send("requestReview", null);
        assertEquals("context market://comment?id=" + packageName, opened());

        ShadowBuild.setManufacturer("nokia");
        send("requestReview", null);
        assertEquals("context market://details?id=" + packageName, opened());

        ShadowBuild.setManufacturer("HUAWEI");
        // HUAWEI's appmarket URI was made resolvable in the loop; once the AppDetail action
        // resolves as well, that intent is used instead, carrying the package in APP_PACKAGENAME.
        resolvable(new Intent("com.huawei.appmarket.intent.action.AppDetail").setPackage("com.huawei.appmarket"));
        send("requestReview", null);
        Intent detail = shadowOf(context).getNextStartedActivity();
        assertEquals("com.huawei.appmarket.intent.action.AppDetail " + packageName, detail.getAction() + " " + detail.getStringExtra("APP_PACKAGENAME"));
    }

    @Test
    public void activityCallbacksKeepOrClearTheHostActivity() {
        plugin.onDetachedFromActivityForConfigChanges();
        // A config-change detach clears the activity, and the reattach restores the same instance.
        assertNull(plugin.activity);
        plugin.onReattachedToActivityForConfigChanges(new ActivityPluginBinding(activity));
        assertSame(activity, plugin.activity);
        plugin.onDetachedFromActivity();
        assertNull(plugin.activity);
        ShadowBuild.setManufacturer("vivo");
        // Once the activity is detached, the review intent can only be started from the context.
        resolvable(view("market://details?id=" + packageName + "&th_name=need_comment"));
        send("requestReview", null);
        assertEquals("context market://details?id=" + packageName + "&th_name=need_comment", opened());
    }

    @Test
    public void installerChannelComesFromTheTableTheInstallerOrTheMaker() {
        PackageManager pm = context.getPackageManager();
        shadowOf(pm).setInstallSourceInfo(packageName, null, "com.xiaomi.market");
        // An installer listed in the table gives its short channel name.
        assertEquals("xiaomi", MarketChannelResolver.getInstallerChannel(context));
        shadowOf(pm).setInstallSourceInfo(packageName, null, "com.example.store");
        // An installer missing from the table is passed through unchanged as the channel.
        assertEquals("com.example.store", MarketChannelResolver.getInstallerChannel(context));
        // An installer made only of whitespace counts as absent, so the manufacturer decides:
        // "Redmi" maps to "xiaomi".
        shadowOf(pm).setInstallSourceInfo(packageName, null, " \t");
        ShadowBuild.setManufacturer("Redmi");
        assertEquals("xiaomi", MarketChannelResolver.getInstallerChannel(context));
        shadowOf(pm).setInstallSourceInfo(packageName, null, null);
        ShadowBuild.setManufacturer("Nokia");
        // With no installer and a maker missing from the table, the maker's name is lowercased:
        // "Nokia" becomes "nokia".
        assertEquals("nokia", MarketChannelResolver.getInstallerChannel(context));
    }

    // Stands in for MobclickAgent's static methods for the whole class; the shadows only apply
    // because the config instruments com.umeng.
    @Implements(MobclickAgent.class)
    public static class AgentCalls {
        @Implementation
        protected static void onEventObject(android.content.Context context, String id, Map<String, Object> map) { calls.add("onEventObject " + id + " " + map); }

        @Implementation
        protected static void onProfileSignIn(String id) { calls.add("onProfileSignIn " + id); }

        @Implementation
        protected static void onProfileSignOff() { calls.add("onProfileSignOff"); }

        @Implementation
        protected static void setPageCollectionMode(MobclickAgent.PageMode mode) { calls.add("pageMode " + mode); }

        @Implementation
        protected static void onPageStart(String page) { calls.add("onPageStart " + page); }

        @Implementation
        protected static void onPageEnd(String page) { calls.add("onPageEnd " + page); }

        @Implementation
        protected static void reportError(android.content.Context context, String error) { calls.add("reportError " + error); }
    }

    @Implements(UMConfigure.class)
    public static class ConfigureCalls {
        @Implementation
        protected static void init(android.content.Context context, String key, String channel, int type, String secret) {
            calls.add("init " + key + " " + channel + " " + type + " " + secret);
        }
    }

    @Implements(UMRemoteConfig.class)
    public static class RemoteConfigCalls {
        @Implementation
        protected void setConfigSettings(RemoteConfigSettings settings) { calls.add("autoUpdate " + settings.isAutoUpdateModeEnabled()); }

        @Implementation
        protected String getConfigValue(String key) { return key.equals("switch") ? "on" : null; }
    }
}
