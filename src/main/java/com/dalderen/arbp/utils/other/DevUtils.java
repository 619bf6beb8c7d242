/*
 * Static helpers that read device facts: Wi-Fi MAC address, telephony device id, brand, model and
 * OS release, screen size in pixels, screen density and a cache folder path. Each method queries a
 * system service, Build constants or the display on every call and keeps no state. Failures in the
 * MAC and device-id lookups yield an empty string instead of an exception.
 */
package com.dalderen.arbp.utils.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备管理
 */
public class DevUtils {


    /**
     * 获取设备MAC
     */
    public static String getMacByWifi(Context mContext) {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // A missing connection info or a null address both fall through to the logged failure and
        // the empty result.
        if (info != null) {
            String mac = info.getMacAddress();
            if (mac != null) {
                return mac;
            }
        }
        LogUtils.e("mac地址获取失败", "mac地址获取失败");
        return "";
    }

    public static String getDiskCacheDir(Context context) {
        String cachePath;
        // External cache is chosen when storage is mounted or is built in and not removable;
        // otherwise the app's internal cache folder is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * @return OPPO-OPPO A59m-5.1.1
     */
    public static String devVersionInfo() {
        return getDeviceBrand() + "-" + getSystemModel() + "-" + getSystemVersion();
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取电话imei
     */
    public static String getDevId(Context context) {
        String dev = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context
                    .TELEPHONY_SERVICE);
            // Concatenation turns a null id into the text "null"; a missing phone permission
            // throws SecurityException, which leaves the empty default.
            dev =  "" + tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return dev;
    }

    /**
     * 获取设备像素
     */
    public static String getDisplayPx(Activity mActivity) {
        Point point = new Point();
        // From API 17, getRealSize counts the full display including system bars; older releases
        // fall back to getSize, which leaves them out. A result looks like "1080*1920".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mActivity.getWindowManager().getDefaultDisplay().getRealSize(point);
        } else {
            mActivity.getWindowManager().getDefaultDisplay().getSize(point);
        }
        LogUtils.i("设备像素", point.toString());
        return point.x + "*" + point.y;
    }

    public static int getDisplayPxX(Activity mActivity) {
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mActivity.getWindowManager().getDefaultDisplay().getRealSize(point);
        } else {
            mActivity.getWindowManager().getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    /**
     * 获取像素密度
     */
    public static String getDisplayPPi(Context mContext) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        LogUtils.i("设备像素密度", displayMetrics.xdpi + "," + displayMetrics.ydpi);
        // Horizontal and vertical dots per inch joined by a comma, e.g. xdpi 480.0 and ydpi 480.0
        // give "480.0,480.0".
        return displayMetrics.xdpi + "," + displayMetrics.ydpi;
    }
}
