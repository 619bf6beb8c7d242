package com.dalderen.arbp.base;

import android.app.Application;
import android.content.Context;

import com.dalderen.arbp.R;

/**
 * 应用入口
 */
public class APP extends Application {

    public static Context mContext;
    /** 服务器地址，见字符串资源 base_url */
    public static String BASE_URL;
    /** RN代码包下载地址前缀 */
    public static String BASE_FILE_URL;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        BASE_URL = getString(R.string.base_url);
        BASE_FILE_URL = BASE_URL + "files/";
        Constant.init(this);
    }
}
