/*
 * Reads a version name through PackageManager, either of the running app or of an APK file on
 * disk. It returns "" where the name cannot be read.
 */
package com.dalderen.arbp.utils.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本信息
 */
public class ApkUtils {

    public static String getVersionName(Context context) {
        try {
            // Looks up this app's own package with flags 0, since only versionName is needed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return 安装包的版本名，文件不存在或无法解析时为""
     */
    public static String getVersionNameByPath(Context context, String apkPath) {
        // Parses the archive without installing it; this returns null when the file is missing or
        // cannot be parsed.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
