/*
 * Turns the package that installed this app into a short channel ID. If the installer is not in
 * the table, it returns the raw installer package name. If there is no installer at all, it
 * guesses a brand from the device manufacturer string. The static block builds the lookup table
 * once and exposes it read-only. getInstallerChannel queries the package manager on every call,
 * preferring the install-source API on Android 11 and later. It relies on hasNonWhitespace to
 * reject blank installer strings before the table lookup.
 */
package app.umeng.plugin;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 安装来源渠道解析
 */
public abstract class MarketChannelResolver {

    /**
     * 从安装来源包名到渠道 ID 的映射表。
     */
    public static final Map<String, String> INSTALLER_CHANNELS;

    static {
        // The table is filled in a local mutable map and wrapped only at the end, so the public
        // field never exposes a half-built map. A second put with the same key would silently
        // replace the earlier value.
        final Map<String, String> channels = new HashMap<String, String>();

        // ── 华为系 ──
        channels.put("com.huawei.appmarket", "huawei");
        channels.put("com.huawei.gamecenter", "huawei-game");

        // ── 小米系 ──
        channels.put("com.xiaomi.market", "xiaomi");
        channels.put("com.xiaomi.gamecenter", "xiaomi-game");

        // ── vivo 系 ──
        channels.put("com.vivo.appstore", "vivo-gl");
        channels.put("com.vivo.gamecenter", "vivo-game");
        channels.put("com.bbk.appstore", "vivo");

        // ── OPPO/OnePlus/Realme 系 ──
        channels.put("com.oppo.market", "oppo");
        // Several installer packages map to one ID, so the table is many-to-one and a returned ID
        // cannot tell which of those packages installed the app.
        channels.put("com.heytap.market", "oppo");
        channels.put("com.oppo.gamecenter", "oppo-game");

        // ── 荣耀 ──
        channels.put("com.hihonor.appmarket", "honor");
        channels.put("com.hihonor.gamecenter", "honor-game");

        // ── 魅族 ──
        channels.put("com.meizu.mstore", "meizu");
        channels.put("com.meizu.gamecenter", "meizu-game");

        // ── 三星 ──
        channels.put("com.sec.android.app.samsungapps", "samsung");
        // A game-store installer that shares its ID with the main store collapses into the same
        // channel.
        channels.put("com.samsung.android.game.gamezone", "samsung");

        // ── 应用宝（腾讯）──
        channels.put("com.tencent.android.qqdownloader", "yingyongbao");

        // ── 360 ──
        channels.put("com.qihoo.appstore", "360");

        // ── 豌豆荚 ──
        channels.put("com.wandoujia.phoenix2", "wandoujia");

        // ── 百度手机助手 ──
        channels.put("com.baidu.appsearch", "baidu");

        // ── 阿里（淘宝）──
        channels.put("com.taobao.appcenter", "ali");

        // ── 91 助手 ──
        channels.put("com.dragon.android.pandaspace", "91");

        // ── 酷安 ──
        channels.put("com.coolapk.market", "coolapk");

        // ── 卓易市场 ──
        channels.put("com.zhuoyi.appstore.lite", "zhuoyi");

        // ── Google Play ──
        channels.put("com.android.vending", "google-play");

        // ── APKPure ──
        channels.put("com.apkpure.aegon", "apkpure");

        // ── TapTap ──
        channels.put("com.taptap", "taptap-gl");

        // ── 亚马逊 Amazon Appstore ──
        channels.put("com.amazon.venezia", "amazon");

        // ── Aptoide ──
        channels.put("com.aptoide.pt", "aptoide");

        // ── PackageInstaller：手动 apk 安装 ──
        channels.put("com.android.packageinstaller", "installer");
        // Both package-installer variants give "installer", so a manually installed APK reports
        // "installer" rather than the installer's own package name.
        channels.put("com.google.android.packageinstaller", "installer");

        // No reference to the local map escapes the static block, so after class initialisation
        // the table cannot change.
        INSTALLER_CHANNELS = Collections.unmodifiableMap(channels);
    }

    /**
     * 返回渠道 ID。
     *
     * <ul>
     *   <li>安装来源在映射表中 → 对应渠道 ID（如 huawei / xiaomi / google-play）</li>
     *   <li>安装来源不在映射表中 → 安装来源包名</li>
     *   <li>无安装来源 → 按设备厂商返回品牌渠道（如 samsung / oppo），其他品牌返回厂商名</li>
     * </ul>
     */
    public static String getInstallerChannel(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        // installer stays null when neither API yields a value. fromSourceInfo records whether the
        // newer API returned an info object at all.
        String installer = null;
        boolean fromSourceInfo = false;

        // 1. 优先走 Android 11+ 带来源信息的 API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // Any exception here, such as a package lookup failure, is swallowed and leaves
                // fromSourceInfo false, so the older API below gets a chance.
                InstallSourceInfo sourceInfo = pm.getInstallSourceInfo(packageName);
                if (sourceInfo != null) {
                    installer = sourceInfo.getInstallingPackageName();
                    // This flag is set even when getInstallingPackageName returned null. A
                    // non-null info object is treated as final, so the deprecated call is skipped
                    // and a null installer goes straight to the manufacturer fallback.
                    fromSourceInfo = true;
                }
            } catch (Exception e) {
                // 忽略，走兜底
            }
        }

        // 2. 兜底：传统方式获取商店包名
        if (!fromSourceInfo) {
            try {
                // This older, deprecated call runs only before Android 11 or when the newer API
                // threw or returned null.
                installer = pm.getInstallerPackageName(packageName);
            } catch (Exception e) {
                installer = null;
            }
        }

        // A string of only whitespace, e.g. "  ", counts as no installer. The null test must come
        // first because hasNonWhitespace dereferences its argument.
        if (installer != null && hasNonWhitespace(installer)) {
            // 命中已知渠道表，返回对应渠道 ID
            String channel = INSTALLER_CHANNELS.get(installer);
            if (channel != null) return channel;
            // Unknown installers pass through unchanged, e.g. "com.example.store" is returned as
            // is, so callers can receive arbitrary package names as channel IDs.
            return installer;
        }

        // 3. 无安装来源：按设备厂商兜底
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);

        // 小米系（含 Redmi）
        if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi")) {
            return "xiaomi";
        }
        if (manufacturer.contains("huawei")) {
            return "huawei";
        }
        if (manufacturer.contains("honor")) {
            return "honor";
        }
        if (manufacturer.contains("vivo") || manufacturer.contains("iqoo")) {
            return "vivo";
        }
        if (manufacturer.contains("oppo") || manufacturer.contains("realme") || manufacturer.contains("oneplus")) {
            return "oppo";
        }
        if (manufacturer.contains("meizu")) {
            return "meizu";
        }
        if (manufacturer.contains("samsung")) {
            return "samsung";
        }

        // 其他品牌：返回品牌名兜底
        return manufacturer;
    }

    /**
     * 是否含有非空白字符（按 Character.isWhitespace 逐码点判断）。
     */
    private static boolean hasNonWhitespace(String text) {
        int length = text.length();
        int codePoint;
        // The loop steps by code point, not by char, so a surrogate pair is tested as one
        // character (charCount is 2 for it, 1 otherwise). For an empty string the loop never runs
        // and the method returns false.
        for (int i = 0; i < length; i += Character.charCount(codePoint)) {
            codePoint = text.codePointAt(i);
            if (!Character.isWhitespace(codePoint)) {
                return true;
            }
        }
        return false;
    }
}
