/*
 * Static file helpers: emptying a folder, opening an APK in the system installer, and choosing the
 * app's storage folder.
 */
package com.dalderen.arbp.utils.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * Subfolders are cleared before they are deleted, since a non-empty folder can't be deleted.
     * The dir itself is kept, and a null listing does nothing.
     */
    public static void deleteAllFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteAllFiles(file);
                }
                file.delete();
            }
        }
    }

    /**
     * 交给系统安装
     */
    public static void openFile(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static String getDiskFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // Falls back to internal storage when external storage is unavailable.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
