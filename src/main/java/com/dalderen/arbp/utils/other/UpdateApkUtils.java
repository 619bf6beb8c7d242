/*
 * Downloads an update APK with OkHttpUtils into Constant.NEW_VERSION_FILE_PATH as ibb.apk,
 * creating that folder first. downLoadApk shows a non-cancelable horizontal progress dialog and
 * updates it while bytes arrive. On success it hands the file to FileUtils.openFile; on error it
 * shows a toast. downLoadApkBack downloads with no UI and calls the listener only on success,
 * while errors are just logged.
 */
package com.dalderen.arbp.utils.other;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.dalderen.arbp.base.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 更新apk
 */
public class UpdateApkUtils {

    public static void downLoadApk(final Activity activity, String url) {
        // The folder must exist before the callback writes ibb.apk into it.
        makeRootDirectory(Constant.NEW_VERSION_FILE_PATH);
        ProgressDialog pd = new ProgressDialog(activity);
        // Not cancelable, so the dialog stays until onError or onResponse dismisses it.
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(Constant.NEW_VERSION_FILE_PATH, "ibb.apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("下载文件", "onError :" + e.getMessage());
                ToastUtils.showToastShort(activity, "网络错误");
                pd.dismiss();
            }

            @Override
            public void onResponse(File response, int id) {
                Log.e("下载成功", "onResponse :" + response.getAbsolutePath());
                FileUtils.openFile(response, activity);
                pd.dismiss();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // Progress arrives as a fraction and is scaled to the dialog's default maximum of
                // 100, e.g. 0.375 becomes 37.
                pd.setProgress((int) (100 * progress));
            }
        });
    }

    /**
     * Success-only callback for downLoadApkBack; there is no failure method.
     */
    public interface OnDownApkListener {
        void onSuccess();
    }

    public static void downLoadApkBack(String url, final OnDownApkListener listener) {
        makeRootDirectory(Constant.NEW_VERSION_FILE_PATH);
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(Constant.NEW_VERSION_FILE_PATH, "ibb.apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("下载文件", "onError :" + e.getMessage());
            }

            @Override
            public void onResponse(File response, int id) {
                Log.e("下载成功", "onResponse :" + response.getAbsolutePath());
                listener.onSuccess();
            }
        });
    }

    /**
     * 建立文件夹
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last folder, so the parent must already exist; its result
                // and any exception are ignored.
                file.mkdir();
            }
        } catch (Exception e) {

        }
    }
}
