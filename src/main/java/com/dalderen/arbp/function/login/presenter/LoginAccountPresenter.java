/*
 * Runs an account-and-password login through the model and, on success, spreads the returned JSON
 * across the app's stores. The account id, username and landing flag go to ACache, and the menu
 * string goes to SpUtils. The whole object is written to the local user table on a pooled thread,
 * and a log line is sent to the server. The outcome reaches the caller only through the view
 * callbacks onLoginSuccess or onLoginFaild.
 */
package com.dalderen.arbp.function.login.presenter;

import android.app.Activity;

import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.base.PublicNetRequest;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.database.DataHelper;
import com.dalderen.arbp.function.login.contract.LoginContract;
import com.dalderen.arbp.function.login.model.LoginAccountModel;
import com.dalderen.arbp.utils.cache.ACache;
import com.dalderen.arbp.utils.other.SpUtils;
import com.dalderen.arbp.utils.other.ThreadPoolManagerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号登录p
 */
public class LoginAccountPresenter implements LoginContract.MAccountPresenter {

    private LoginContract.MAccountView mAccountView;
    private LoginContract.MAccountModel mAccountModel;
    private  ACache cache; //缓存类
    private Activity mActivity;
    private DataHelper db;//数据库

    /**
     * Set once from db.query in the constructor and never reassigned, so every later login through
     * this presenter chooses update or insert from that first reading.
     */
    private boolean isDbExistUserData = false;//是否已存在用户数据

    public LoginAccountPresenter(LoginContract.MAccountView mAccountView, Activity activity) {
        this.mAccountView = mAccountView;
        this.mActivity = activity;
        this.cache = ACache.get(activity);
        this.mAccountModel = getModel();
        db = new DataHelper(mActivity);
        isDbExistUserData = db.query(DataHelper.NEW_TABLE_USER);
    }

    @Override
    public void start() {

    }

    @Override
    public LoginContract.MAccountModel getModel() {
        return new LoginAccountModel();
    }


    @Override
    public boolean doLogin(final String username, final String password) {
        mAccountModel.doLogin(username, password, new OnBaseModelListener<JSONObject, String>() {

            @Override
            public void onSuccess(final JSONObject jsonObject) {
                // Both start empty because a missing accountId, menus or token throws and ends the
                // try early; whatever was not read stays empty, so SpUtils may receive an empty
                // menus string and the log an empty token.
                String token = "";
                String menus = "";
                try {
                    cache.put("accId",jsonObject.getString("accountId"));
                    menus = jsonObject.getString("menus");
                    token = jsonObject.getString("token");
                    UserBean.getInstance().setToken(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cache.put("name", username);
                cache.put("psw", "");

                //放到SharedPreferences里面
                SpUtils.getInstance().putString("menus",menus);
                // WelcomePresenter compares this flag with "true" on the next launch to decide
                // whether to skip LoginActivity.
                cache.put("isLanding","true");
                //更新或插入本地用户数据
                ThreadPoolManagerUtils.getInstance().addTaskToCatchPool(new Runnable() {
                    @Override
                    public void run() {
                        if(isDbExistUserData){
                            db.updateUserInfo(db.getContentValues(jsonObject),DataHelper.NEW_TABLE_USER);
                        }else{
                            db.insertInfo(db.getContentValues(jsonObject),DataHelper.NEW_TABLE_USER);
                        }
                        db.query(DataHelper.NEW_TABLE_USER);
                    }
                });
                // Called right after the database task is queued, so the view can react before the
                // local user row is written.
                mAccountView.onLoginSuccess(jsonObject);

                //请求更新日志
                PublicNetRequest.upDateLog(mActivity,token,username,"登录成功","");
            }

            @Override
            public void onFaild(String errorMessage) {
                mAccountView.onLoginFaild(errorMessage);
                //请求更新日志
                PublicNetRequest.upDateLog(mActivity,"",username,"登录失败","");
            }
        });
        // The login result arrives asynchronously, so this value is always false and callers must
        // rely on the view callbacks.
        return false;
    }

}
