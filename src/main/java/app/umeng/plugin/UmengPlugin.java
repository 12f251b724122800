/*
 * Bridges a method channel to the analytics and remote-config SDK, and adds a helper that opens an
 * app-store review page. On engine attach it stores the application context in a static field and
 * registers itself as the call handler. It then probes the SDK by reflection for onEventObject and
 * a wrapper-type setter. onMethodCall maps each method name to one SDK call and answers the Result
 * once. initCommon reads the static context, so it only works after attachment, and the activity
 * field follows the activity attach and detach callbacks for use by requestReview.
 */
package app.umeng.plugin;

import market.StoreAppHelper;

import methodcall.MethodCall;

import app.dispatch.DispatchChannel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import activitybinding.ActivityPluginBinding;

import engineplugin.FlutterPlugin;
import engineplugin.FlutterPluginBinding;

import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;

import activityaware.ActivityAware;

import callresult.Result;

import messenger.MethodCallHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import hostactivity.HostActivity;

/**
 * jzd_common 插件：
 * - 友盟统计、远程配置相关方法
 * - requestReview 方法：打开应用市场评分页
 */
public class UmengPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * This field is static so the static initCommon can reach it. It stays null until
     * onAttachedToEngine runs and is never cleared afterwards.
     */
    public static Context appContext;
    /**
     * Set to true once reflection finds onEventObject. It is only read to choose log messages and
     * never blocks a call.
     */
    public static boolean eventObjectSupported;

    public DispatchChannel channel;
    /**
     * Holds the current host activity, or null while detached or during a configuration change.
     * requestReview checks it for null before each use.
     */
    public HostActivity activity;

    /**
     * arguments is a positional list: index 0 is the app key, index 3 is passed as the last init
     * argument only when the list has more than three entries, and indexes 1 and 2 are not read.
     */
    public static void initCommon(List<?> arguments) {
        // 友盟远程配置自动更新
        UMRemoteConfig umRemoteConfig = UMRemoteConfig.getInstance();
        // Auto-update is switched on in the remote-config settings before the SDK init call below.
        umRemoteConfig.setConfigSettings(
                new RemoteConfigSettings.Builder()
                        .setAutoUpdateModeEnabled(true)
                        .build()
        );
        // The channel is resolved at call time, e.g. an app installed by the package installer
        // initialises with "installer". A non-String at index 0 or 3 throws ClassCastException,
        // which onMethodCall turns into an error reply.
        UMConfigure.init(
                appContext,
                (String) arguments.get(0),
                MarketChannelResolver.getInstallerChannel(appContext),
                UMConfigure.DEVICE_TYPE_PHONE,
                arguments.size() > 3 ? (String) arguments.get(3) : null
        );
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        appContext = flutterPluginBinding.applicationContext;
        channel = new DispatchChannel(
                flutterPluginBinding.binaryMessenger,
                "jzd_common",
                13
        );
        // The handler is registered before the reflection probe, so calls are still served even if
        // the probe returns early.
        channel.setMethodCallHandler(this);
        try {
            // getDeclaredMethods lists only methods declared on that class, not inherited ones.
            // Each method is logged until onEventObject is found, then the loop stops.
            Method[] methods = MobclickAgent.class.getDeclaredMethods();
            for (Method method : methods) {
                Log.e("UMLog", "Reflect:" + method);
                if (method.getName().equals("onEventObject")) {
                    eventObjectSupported = true;
                    break;
                }
            }
            if (!eventObjectSupported) {
                Log.e("UMLog", "安卓SDK版本过低，建议升级至8以上");
            } else {
                Log.e("UMLog", "安卓依赖版本检查成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UMLog", "SDK版本过低，请升级至8以上" + e);
            // An exception from the probe returns before the wrapper-type call, so setWraperType
            // is skipped and eventObjectSupported keeps its previous value.
            return;
        }

        try {
            // The method is looked up by name and made accessible before invoking. The null
            // receiver passed to invoke means it is called as a static method.
            Method setWraperTypeMethod =
                    UMConfigure.class.getDeclaredMethod("setWraperType", String.class, String.class);
            setWraperTypeMethod.setAccessible(true);
            setWraperTypeMethod.invoke(null, "flutter", "1.0");
            Log.i("UMLog", "setWraperType:flutter1.0 success");
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // Only these three reflection exceptions are caught; a failure is logged and
            // attachment still completes.
            e.printStackTrace();
            Log.e("UMLog", "setWraperType:flutter1.0" + e);
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, Result result) {
        // The warning is logged on every call, but dispatch still goes ahead.
        if (!eventObjectSupported) {
            Log.e("UMLog", "onMethodCall:" + call.method + ":安卓SDK版本过低，请升级至8以上");
        }
        // Each branch answers the Result exactly once: success, notImplemented, or an error reply
        // coded JZD_COMMON_ERROR for any Exception thrown by casts, missing list entries or SDK
        // calls.
        try {
            switch (call.method) {
                case "getPlatformVersion":
                    result.success("Android " + Build.VERSION.RELEASE);
                    break;
                case "initCommon":
                    // Arguments arrive as a positional list. A payload that is not a List throws
                    // ClassCastException and becomes an error reply.
                    List<?> arguments_initCommon = (List<?>) call.arguments;
                    initCommon(arguments_initCommon);
                    result.success(null);
                    break;
                case "onEvent":
                    List<?> arguments_onEvent = (List<?>) call.arguments;
                    String eventID = (String) arguments_onEvent.get(0);
                    // This cast is unchecked: the map's key and value types are not verified here
                    // and go straight to onEventObject.
                    Map<String, Object> map = (Map<String, Object>) arguments_onEvent.get(1);
                    MobclickAgent.onEventObject(appContext, eventID, map);
                    result.success(null);
                    break;
                case "onProfileSignIn":
                    List<?> arguments_onProfileSignIn = (List<?>) call.arguments;
                    String userID = (String) arguments_onProfileSignIn.get(0);
                    MobclickAgent.onProfileSignIn(userID);
                    result.success(null);
                    break;
                case "onProfileSignOff":
                    MobclickAgent.onProfileSignOff();
                    result.success(null);
                    break;
                case "setPageCollectionModeAuto":
                    // The two page-mode cases take no arguments.
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                    result.success(null);
                    break;
                case "setPageCollectionModeManual":
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
                    result.success(null);
                    break;
                case "onPageStart":
                    List<?> arguments_onPageStart = (List<?>) call.arguments;
                    String pageName_onPageStart = (String) arguments_onPageStart.get(0);
                    MobclickAgent.onPageStart(pageName_onPageStart);
                    result.success(null);
                    break;
                case "onPageEnd":
                    List<?> arguments_onPageEnd = (List<?>) call.arguments;
                    String pageName_onPageEnd = (String) arguments_onPageEnd.get(0);
                    MobclickAgent.onPageEnd(pageName_onPageEnd);
                    result.success(null);
                    break;
                case "reportError":
                    List<?> arguments_reportError = (List<?>) call.arguments;
                    String error = (String) arguments_reportError.get(0);
                    MobclickAgent.reportError(appContext, error);
                    result.success(null);
                    break;
                case "requestReview":
                    // Success is replied as soon as requestReview returns, whether or not a store
                    // page opened; launch failures inside it are only logged.
                    requestReview();
                    result.success(null);
                    break;
                case "getConfigValue":
                    List<?> arguments_getConfigValue = (List<?>) call.arguments;
                    // The value from the remote-config SDK is sent back to the caller unchanged.
                    result.success(
                            UMRemoteConfig.getInstance().getConfigValue(
                                    (String) arguments_getConfigValue.get(0)
                            )
                    );
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        } catch (Exception e) {
            // e.getMessage() may be null, in which case the error reply carries no message.
            result.error("JZD_COMMON_ERROR", e.getMessage(), null);
        }
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only the handler is cleared; the static appContext keeps its last value.
        channel.setMethodCallHandler(null);
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        // The cast throws ClassCastException if the binding's activity is not a HostActivity.
        activity = (HostActivity) binding.activity;
    }

    @Override
    public final void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // Clearing the field here keeps requestReview from using a stale activity between detach
        // and reattach.
        activity = null;
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = (HostActivity) binding.activity;
    }

    /**
     * 打开应用市场评分页：按厂商依次尝试商店 URI，最后回退到 market://details。
     */
    public final void requestReview() {
        // A null context means the engine was never attached, so nothing is launched.
        Context ctx = appContext;
        if (ctx == null) {
            Log.w("JzdAppReview", "open skipped: context is null");
            return;
        }

        ctx = ctx.getApplicationContext();
        // With a null manufacturer the string is empty, matches no brand and leaves only the
        // generic market URI.
        final String manufacturer = Build.MANUFACTURER == null
                ? ""
                : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        final String packageName = ctx.getPackageName();
        final PackageManager packageManager = ctx.getPackageManager();

        // 华为应用市场
        if (manufacturer.contains("huawei")) {
            try {
                // This is an explicit store intent carrying the app's package name as an extra. It
                // is started only if resolveActivity finds a handler; otherwise control falls
                // through to the URI list below.
                Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                intent.setPackage("com.huawei.appmarket");
                intent.putExtra("APP_PACKAGENAME", packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(packageManager) != null) {
                    ctx.startActivity(intent);
                    return;
                }
            } catch (ActivityNotFoundException e) {
                Log.w("JzdAppReview", "Huawei AppMarket startActivity failed", e);
            } catch (Exception e) {
                Log.w("JzdAppReview", "Huawei AppMarket explicit intent failed", e);
            }
        }

        // OPPO/Realme/OnePlus：商店版本满足要求时，经该商店打开 OAPS 评论页
        if ((manufacturer.contains("oppo")
                || manufacturer.contains("realme")
                || manufacturer.contains("oneplus")) && activity != null) {
            // Both store packages are checked against the same version threshold. If the first
            // meets it, the second is never tried, even when the first launch fails. A failed
            // launch here leads to the same oaps URI being tried again in the loop below.
            final Uri oapsUri = Uri.parse("oaps://mk/developer/comment?pkg=" + packageName);
            if (StoreAppHelper.getVersionCode(activity, "com.heytap.market") >= 84000L) {
                if (StoreAppHelper.launchStoreUri(activity, oapsUri, "com.heytap.market")) {
                    return;
                }
            } else if (StoreAppHelper.getVersionCode(activity, "com.oppo.market") >= 84000L) {
                if (StoreAppHelper.launchStoreUri(activity, oapsUri, "com.oppo.market")) {
                    return;
                }
            }
        }

        // 非 0 时先经 Activity 直接启动
        int primaryMode = 0;

        // URIs are tried in list order. The if-else chain adds at most one brand-specific entry,
        // and the generic details URI always goes last.
        final List<String> uris = new ArrayList<>();
        if (manufacturer.contains("huawei")) {
            uris.add("appmarket://details?id=" + packageName);
        } else if (manufacturer.contains("honor")) {
            // The value stays 0 when the store package is not installed, which selects the details
            // URI.
            long versionCode = 0L;
            try {
                versionCode = ctx.getPackageManager().getPackageInfo("com.hihonor.appmarket", 0).getLongVersionCode();
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("JzdAppReview", "荣耀应用市场未安装");
            }
            if (versionCode < 160036301L) {
                uris.add("market://details?id=" + packageName);
            } else {
                uris.add("market://comment?id=" + packageName);
            }
        } else if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi")) {
            uris.add("mimarket://comments?id=" + packageName);
            primaryMode = 1;
        } else if (manufacturer.contains("oppo")
                || manufacturer.contains("realme")
                || manufacturer.contains("oneplus")) {
            uris.add("oaps://mk/developer/comment?pkg=" + packageName);
        } else if (manufacturer.contains("vivo") || manufacturer.contains("iqoo")) {
            uris.add("market://details?id=" + packageName + "&th_name=need_comment");
            primaryMode = 1;
        } else if (manufacturer.contains("samsung")) {
            uris.add("samsungapps://ProductDetail/" + packageName);
        } else if (manufacturer.contains("meizu")) {
            uris.add("mstore://package?package_name=" + packageName);
        } else if (manufacturer.contains("lenovo") || manufacturer.contains("motorola")) {
            uris.add("lenovomarket://details?id=" + packageName);
        }

        // The generic entry is appended for every device, so the list is never empty. For a device
        // that matches no branch, it is the only URI tried.
        uris.add("market://details?id=" + packageName);

        for (String uri : uris) {
            // 先用 Activity 直接启动（不加 NEW_TASK / BROWSABLE）
            if (primaryMode != 0) {
                // This becomes true only if the activity launch did not throw, and then the method
                // returns without the context attempt.
                boolean viaTypeMode = false;
                if (activity == null) {
                    Log.w("JzdAppReview", "externalApplication style: no Activity (same as url_launcher launchUrl)");
                } else {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    // Only ActivityNotFoundException is caught here. Any other exception from this
                    // launch leaves requestReview and ends onMethodCall with an error reply.
                    try {
                        activity.startActivity(intent);
                        viaTypeMode = true;
                    } catch (ActivityNotFoundException e) {
                        Log.w("JzdAppReview", "externalApplication style failed: " + uri, e);
                    }
                }
                if (viaTypeMode) {
                    return;
                }
            }
            // This attempt runs when primaryMode is 0, when there was no activity, or when the
            // activity launch threw.
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // 从应用 Context 启动需要 FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                boolean opened = false;
                // resolveActivity gates the launch, so a URI with no handler is skipped without an
                // exception and the next URI is tried.
                if (intent.resolveActivity(packageManager) != null) {
                    try {
                        ctx.startActivity(intent);
                        opened = true;
                    } catch (ActivityNotFoundException e) {
                        Log.w("JzdAppReview", "startActivity ActivityNotFoundException for uri=" + uri, e);
                    }
                }

                if (opened) {
                    return;
                }
            } catch (Exception e) {
                Log.w("JzdAppReview", "intent build/start failed uri=" + uri, e);
            }
        }
        // This is reached only after every URI failed. Nothing is thrown, so the Dart caller still
        // receives success.
        Log.e(
                "JzdAppReview",
                "open failed: no handler for any of "
                        + uris.size()
                        + " uris (last was market fallback). Check logcat tag JzdAppReview for per-uri resolve results."
        );
    }
}
