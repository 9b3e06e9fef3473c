/*
 * Reads the app's own package name and, through PackageManager, its version name.
 */
package x.jseven.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class DeviceUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 版本名，如 "1.0.0"；取不到返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            // Flags of 0 fetch only the basic package info, which already includes versionName.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked lookup failure becomes an empty string instead of propagating.
            return "";
        }
    }
}
