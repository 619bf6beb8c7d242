/*
 * Hosts the React Native component named by getMainComponentName and hands it the login token,
 * base URL, account and menu data as launch options. Callers choose which screen opens by setting
 * the static rnviewType, serveMenuIndex and noticeEntity before starting the activity, because
 * createReactActivityDelegate reads them when the delegate is built. The activity also registers
 * itself with ActivityManagerStack for its lifetime.
 */
package com.dalderen.arbp.function.react;

import android.os.Bundle;

import com.dalderen.arbp.base.APP;
import com.dalderen.arbp.base.ActivityManagerStack;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.bean.NoticeEntity;
import com.dalderen.arbp.bean.SystemNoticeVo;
import com.dalderen.arbp.bean.react.TokenEntity;
import com.dalderen.arbp.react.ReactActivityDelegateWrap;
import com.dalderen.arbp.utils.other.ApkUtils;
import com.dalderen.arbp.utils.other.SpUtils;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.google.gson.Gson;

public class ReactMainActivity extends ReactActivity {

    /**
     * Static, so a value set by one caller stays in force for later launches until changed; it
     * starts as NOTICE.
     */
    public static String rnviewType="NOTICE";
    public static String serveMenuIndex="";

    public static NoticeEntity noticeEntity=null;
    public static SystemNoticeVo systemNoticeVo=null;

    @Override
    protected String getMainComponentName() {
        return "IBaobanAPP";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityManagerStack.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ActivityManagerStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {

        Bundle bundle = new Bundle();
        //RN 所需参数
        NativeToJsParams params = new NativeToJsParams();
        TokenEntity tokenEntity = new TokenEntity();
        tokenEntity.setToken(UserBean.getInstance().getToken());
        tokenEntity.setKey("YOUR_RN_KEY");
        tokenEntity.setBaseUrl(APP.BASE_URL);
        tokenEntity.setAccountId(UserBean.getInstance().getAccountId());
        tokenEntity.setVersion("1$0%0");
        tokenEntity.setAppVersion(ApkUtils.getVersionName(APP.mContext));
        // Menus saved under the key menus, or the empty JSON array [] when none are stored.
        tokenEntity.setServeMenus(SpUtils.getInstance().getString("menus","[]"));
        tokenEntity.setIndex(serveMenuIndex);

        params.setTokenEntity(tokenEntity);
        params.setRnviewType(rnviewType);
        // Only the notice detail view gets noticeEntity. For other types the field stays null, and
        // Gson's default settings leave null fields out of the JSON.
        if ("RN_NOTICE_DETAIL".equals(rnviewType)){
            params.setNoticeEntity(noticeEntity);
        }
        // The whole parameter object travels as one JSON string under screenProps.
        bundle.putString("screenProps", new Gson().toJson(params));
        ReactActivityDelegateWrap delegate = new ReactActivityDelegateWrap(this, getMainComponentName());
        delegate.setLaunchOptions(bundle);
        return delegate;
    }
}
