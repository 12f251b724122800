/*
 * Two static helpers for an app store. One reads an installed package's version code, and the
 * other opens a URI in a given package.
 */
package market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 应用商店工具：查询商店版本、在指定商店中打开 URI
 */
public final class StoreAppHelper {
    private StoreAppHelper() {
    }

    /** The installed package's long version code, or -1 when it is not installed. */
    public static long getVersionCode(Context context, String packageName) {
        try {
            // getLongVersionCode needs API level 28 or higher; flags of 0 ask for no extra package
            // detail.
            return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1L;
        }
    }

    /** Starts an ACTION_VIEW intent for the URI restricted to the package; false when nothing handles it. */
    public static boolean launchStoreUri(Activity activity, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to this package means no chooser appears and no other app can
        // take it. If the package is absent or has no matching activity, startActivity throws and
        // the method returns false.
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
