/*
 * Checks runtime permissions against the application context held in APP.mContext. PERMISSION
 * lists the phone-state, camera and contacts permissions.
 */
package com.dalderen.arbp.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.dalderen.arbp.base.APP;

/**
 * 描述：权限工具
 */
public class PermissionUtil {

    public static String[] PERMISSION = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};


    /**
     * 判断是否缺少权限
     */
    public static boolean isLacksOfPermission(String permission){
        // Below API 23 (M) this always returns false, because the permission check runs only on M
        // and above.
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(APP.mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

}
