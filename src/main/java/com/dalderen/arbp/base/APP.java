/*
 * Starts the app process. On creation it publishes the context, the server address and a writable
 * notice database session through static fields, sets the local file paths, and supplies a React
 * Native host. The host runs without developer support. It loads its JavaScript bundle from the
 * hot-update folder when one has been unpacked there. onCreate must run before the host is asked
 * for its bundle, because that folder path comes from Constant.
 */
package com.dalderen.arbp.base;

import android.app.Application;
import android.content.Context;

import com.dalderen.arbp.R;
import com.dalderen.arbp.dao.DaoMaster;
import com.dalderen.arbp.dao.DaoSession;
import com.dalderen.arbp.react.AppReactPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 应用入口
 */
public class APP extends Application implements ReactApplication {

    public static Context mContext;
    /** 服务器地址，见字符串资源 base_url */
    public static String BASE_URL;
    /** RN代码包下载地址前缀 */
    public static String BASE_FILE_URL;
    /** 推送消息的本地数据库 */
    public static DaoSession mDaoSession;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // There is no packager connection, so the bundle always comes from getJSBundleFile or
            // from the APK assets.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new AppReactPackage());
        }

        /** 热更新下载解压后的代码包，没有时用APK内assets里的 */
        @Override
        protected String getJSBundleFile() {
            File bundle = new File(Constant.NEW_REACT_NATIVE_VERSION_PATH, "index.android.bundle");
            return bundle.exists() ? bundle.getAbsolutePath() : super.getJSBundleFile();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        BASE_URL = getString(R.string.base_url);
        // base_url is joined to files/ with no separator added, so it needs a trailing slash; X/
        // gives X/files/.
        BASE_FILE_URL = BASE_URL + "files/";
        Constant.init(this);
        // On an upgrade to a higher SCHEMA_VERSION, DevOpenHelper drops and recreates every table,
        // so stored notices do not survive a schema change.
        mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "arbp.db").getWritableDb()).newSession();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
