package com.dalderen.arbp.utils.rongyun;

import android.content.Context;

import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.login.activity.LoginActivity;
import com.dalderen.arbp.utils.other.LogUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * Starts the cloud messaging SDK and logs the current account in, with the login mode the login
 * screen chose (LoginActivity.RongYunLoginMode: a fresh login forces it).
 */
public class SDKCoreHelper {

    public static void init(Context context) {
        if (ECDevice.isInitialized()) {
            login();
            return;
        }
        ECDevice.initial(context.getApplicationContext(), new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
                login();
            }

            @Override
            public void onError(Exception exception) {
                LogUtils.e("SDKCoreHelper", "初始化失败: " + exception.getMessage());
            }
        });
    }

    private static void login() {
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(UserBean.getInstance().getAccountId());
        params.setMode(LoginActivity.RongYunLoginMode);
        ECDevice.login(params);
    }
}
