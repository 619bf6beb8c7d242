/*
 * Holds paths under the app's external files folder, set by init from APP.onCreate. For a folder D
 * they are D/apk, D/apk/ibb.apk, D/rnzip and D/rn. They stay null until init runs.
 */
package com.dalderen.arbp.base;

import android.content.Context;

import java.io.File;

/**
 * 本地文件路径，由APP启动时设置
 */
public class Constant {

    /** 新版本安装包的目录 */
    public static String NEW_VERSION_FILE_PATH;
    /** 新版本安装包 */
    public static String NEW_VERSION_FILE;
    /** 下载的RN代码包的目录 */
    public static String NEW_REACT_NATIVE_ZIP_PATH;
    /** 解压后的RN代码的目录 */
    public static String NEW_REACT_NATIVE_VERSION_PATH;

    static void init(Context context) {
        String root = context.getExternalFilesDir(null) + File.separator;
        NEW_VERSION_FILE_PATH = root + "apk";
        NEW_VERSION_FILE = NEW_VERSION_FILE_PATH + File.separator + "ibb.apk";
        NEW_REACT_NATIVE_ZIP_PATH = root + "rnzip";
        NEW_REACT_NATIVE_VERSION_PATH = root + "rn";
    }
}
