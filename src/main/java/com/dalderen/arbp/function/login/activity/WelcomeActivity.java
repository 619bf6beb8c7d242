/*
 * Splash screen: shows full screen with no title, deletes the cached React Native files the first
 * time each app version name starts, then leaves the next step to the presenter's isLanding.
 */
package com.dalderen.arbp.function.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.base.Constant;
import com.dalderen.arbp.function.login.contract.WelcomeContract;
import com.dalderen.arbp.function.login.presenter.WelcomePresenter;
import com.dalderen.arbp.utils.other.ApkUtils;
import com.dalderen.arbp.utils.other.FileUtils;
import com.dalderen.arbp.utils.other.SpUtils;

import java.io.File;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity implements WelcomeContract.MView {

    private WelcomeContract.MPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);      //隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);    //FLAG_FULLSCREEN 隐藏状态栏
        setContentView(R.layout.activity_welcome);

        //版本更新的时候删除缓存的rn代码
        if (SpUtils.getInstance().getBoolean(ApkUtils.getVersionName(this) + "hotUpdate", true)){
            File versionDir = new File(Constant.NEW_REACT_NATIVE_VERSION_PATH + File.separator);
            if (versionDir.exists()) {
                FileUtils.deleteAllFiles(versionDir);
            }
            SpUtils.getInstance().putBoolean(ApkUtils.getVersionName(this) + "hotUpdate", false);
        }
        // The presenter is created after the cleanup, so isLanding runs only once the old files
        // are gone.
        mPresenter = getPresenter(this, this);
        mPresenter.isLanding();
    }

    @Override
    public WelcomeContract.MPresenter getPresenter(BaseView view, Activity activity) {
        return new WelcomePresenter((WelcomeContract.MView) view, activity);
    }

}
