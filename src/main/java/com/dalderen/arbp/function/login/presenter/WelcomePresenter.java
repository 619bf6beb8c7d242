/*
 * Decides where the launch screen goes after a 1.5-second delay. isLanding() reads the login flag
 * from ACache and posts landingRunnable on a Handler. If the flag is "true", the runnable
 * refreshes the user's data from the cached account id. It then opens LoginActivity or
 * MainTabActivity, depending on how long ago the cached landing time was and on whether the
 * network is up. Any other flag value goes straight to LoginActivity, and the current activity is
 * finished on every path.
 */
package com.dalderen.arbp.function.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.dalderen.arbp.base.ActivityManagerStack;
import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.base.PublicNetRequest;
import com.dalderen.arbp.database.DataHelper;
import com.dalderen.arbp.function.login.activity.LoginActivity;
import com.dalderen.arbp.function.login.contract.WelcomeContract;
import com.dalderen.arbp.function.login.model.WelcomeModel;
import com.dalderen.arbp.function.maintab.activity.MainTabActivity;
import com.dalderen.arbp.utils.cache.ACache;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.LogUtils;
import com.dalderen.arbp.utils.other.NetWorkUtils;
import com.dalderen.arbp.utils.other.SpUtils;
import com.dalderen.arbp.utils.other.ThreadPoolManagerUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomePresenter implements WelcomeContract.MPresenter {
  private    WelcomeContract.MView mView;
    private    WelcomeContract.MModel mModel;
  private   ACache cache; //缓存类
    private Activity mActivity;
    /**
     * Shared by isLanding() and landingRunnable; isLanding() fills it from the cache before it
     * posts the runnable that reads it.
     */
    private String isLanding = "false"; // 登录状态
    private DataHelper db;//数据库

    public WelcomePresenter(WelcomeContract.MView mView, Activity activity) {
        this.mView = mView;
        this.mActivity = activity;
        this.cache = ACache.get(activity);
        this.mModel = getModel();
        db = new DataHelper(activity);
        db.query(DataHelper.NEW_TABLE_USER);
    }

    @Override
    public void start() {

    }

    @Override
    public WelcomeContract.MModel getModel() {
        return new WelcomeModel();
    }

    @Override
    public boolean isLanding() {
        isLanding = cache.getAsString("isLanding");
        // A missing flag is treated as not logged in and also writes "new" under oldVersion.
        if (isLanding == null) {
            isLanding = "false";
            // 新版本
            cache.put("oldVersion", "new");
        }
        // The decision is deferred by 1500 ms; the returned false carries no result.
        handler.postDelayed(landingRunnable, 1500);
        return false;
    }

    /**
     * handler操作
     */
    private Handler handler = new Handler();

    /**
     * The handler above, built with the no-argument Handler constructor, posts to the Looper of
     * the thread that creates this presenter, so this runnable runs on that thread.
     */
    private Runnable landingRunnable = new Runnable() {

        @Override
        public void run() {
            String data;
            // 已经登陆过
            if (isLanding.equals("true")) {
                // data serves as a gate and as the log argument: the refresh request is sent only
                // when JsonTool returns non-null for the cached accId.
                data = JsonTool.JosnToolNewData(cache.getAsString("accId"));
                Log.d("data",data);
                if (data != null) {
                    mModel.getRefreshUserData(cache.getAsString("accId"), new OnBaseModelListener<JSONObject, String>() {
                        @Override
                        public void onSuccess(final JSONObject jsonObject) {
                            String token = "";
                            String menu = "";
                            try {
                                // A refresh success updates the cache, the menus and the local
                                // user row much like a fresh login, but leaves isLanding
                                // untouched.
                                cache.put("accId",jsonObject.getString("accountId"));
                                token = jsonObject.getString("token");
                                menu = jsonObject.getString("menus");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SpUtils.getInstance().putString("menus", menu);
                            PublicNetRequest.upDateLog(mActivity,token,data,"刷新用户数据成功","");

                            //更新或插入本地用户数据
                            ThreadPoolManagerUtils.getInstance().addTaskToCatchPool(new Runnable() {
                                @Override
                                public void run() {
                                    // Unlike the login presenters, this calls db.query when the
                                    // task actually runs instead of using a value saved earlier.
                                    if(db.query(DataHelper.NEW_TABLE_USER)){
                                        db.updateUserInfo(db.getContentValues(jsonObject),DataHelper.NEW_TABLE_USER);
                                    }else{
                                        db.insertInfo(db.getContentValues(jsonObject),DataHelper.NEW_TABLE_USER);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFaild(String errorMessage) {
                            LogUtils.e("刷新用户数据失败", errorMessage);
                            PublicNetRequest.upDateLog(mActivity,"",data,"刷新用户数据失败","");

                        }
                    });
                }
                // Navigation does not wait for the refresh request; it continues as soon as the
                // request has been issued.
                String laningTime = cache.getAsString("laningTime");

                long time = System.currentTimeMillis();

                // A missing or empty laningTime counts as 0, so the elapsed time is the full epoch
                // time and day ends up far above 7.
                if (laningTime == null || laningTime.equals("")) {
                    laningTime = "0";
                }

                // A non-numeric laningTime makes Long.parseLong throw NumberFormatException here.
                long longTime = time - Long.parseLong(laningTime);

                // Integer division gives whole days: 702,000,000 ms (8 days 3 hours) gives 8,
                // while exactly 604,800,000 ms gives 7, which does not pass the > 7 test.
                long day = longTime / 24 / 60 / 60 / 1000;

                // Login is forced only when more than 7 days have passed and the device is
                // connected; offline, an old session still opens the main tabs.
                if (day > 7 && NetWorkUtils.isConnectedByState(mActivity)) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, MainTabActivity.class);
                    mActivity.startActivity(intent);
                }
            } else {
                // 第一次登录 去登录界面
                Intent intent = new Intent(mActivity, LoginActivity.class);
                mActivity.startActivity(intent);
            }

            // Reached on every path after the next activity has been started, closing the current
            // one through ActivityManagerStack.
            ActivityManagerStack.getInstance().finishCurrentActivity();
        }
    };

}
