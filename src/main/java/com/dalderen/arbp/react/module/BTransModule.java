/*
 * Native module that JavaScript finds under the name "BTransModule". It reads and deletes stored
 * push notices through the shared APP.mDaoSession, and it closes the page React Native is shown in
 * when the user goes back to a native view. Notices reach JavaScript as one JSON string passed to
 * a callback.
 */
package com.dalderen.arbp.react.module;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dalderen.arbp.base.APP;
import com.dalderen.arbp.base.ActivityManagerStack;
import com.dalderen.arbp.bean.SystemPushNoticeBean;
import com.dalderen.arbp.dao.SystemPushNoticeBeanDao;
import com.dalderen.arbp.function.maintab.activity.MainTabActivity;
import com.dalderen.arbp.react.constants.RNViewConstants;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import java.util.List;

public class BTransModule extends ReactContextBaseJavaModule {

    private static final String REACT_CLASS = "BTransModule";
    private ReactContext mReactContext;                                 //上下文

    public BTransModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * 获取推送消息通知列表
     * @param accId  用户ID
     * @param callback
     */
    @ReactMethod
    public void getPushNoticeList(String accId, Callback callback) {
        // Only rows whose AccountId equals accId are returned, capped at 300. No ordering is set,
        // so which 300 come back is left to the database. An account with no rows gives an empty
        // list, which Gson writes as "[]".
        List<SystemPushNoticeBean> systemPushNoticeBeans = APP.mDaoSession.getSystemPushNoticeBeanDao()
                .queryBuilder().where(SystemPushNoticeBeanDao.Properties.AccountId.eq(accId)).limit(300).list();
        Gson gson = new Gson();
        String responseJson = gson.toJson(systemPushNoticeBeans);
        // The callback gets a single JSON string, so the JavaScript side has to parse it.
        callback.invoke(responseJson);
    }
    /**
     * 删除推送消息
     * @param noticeIdStr  消息ID
     */
    @ReactMethod
    public void deletePushNotice(String noticeIdStr) {
        // noticeIdStr must be a decimal long, because Long.valueOf throws NumberFormatException
        // for any other text.
        APP.mDaoSession.getSystemPushNoticeBeanDao().deleteByKey(Long.valueOf(noticeIdStr));
    }



    /**
     * 从RN跳转到native页面
     * @param type 页面类型
     */
    @ReactMethod
    public void openNativeView(String type) {
        Activity activity = getCurrentActivity();
        Intent intent = new Intent();
        // The three listed page keys finish the activity React Native is running in. Any other key
        // finishes whatever ActivityManagerStack holds as current.
        switch (type) {
            case RNViewConstants.RN_NOTICE:         // 我的公告
                activity.finish();
                break;
            case RNViewConstants.RN_MNOTICE:        // 公告（首页）
                activity.finish();
                break;
            case RNViewConstants.RN_BILL:           // 我的账单
                activity.finish();
                break;
            default:
                ActivityManagerStack.getInstance().finishCurrentActivity();
                break;
        }
        try {
            // The current activity is read again after the finish. The cast sits inside the try,
            // so if that activity is not a MainTabActivity the exception is logged rather than
            // thrown.
            MainTabActivity activityTab = (MainTabActivity) getCurrentActivity();
            if (activityTab != null) {
                activityTab.refreshMessageCount();
            }
        } catch (Exception e) {
            Log.e("openNativeView", "openNativeView: ", e);
        }
    }



}
