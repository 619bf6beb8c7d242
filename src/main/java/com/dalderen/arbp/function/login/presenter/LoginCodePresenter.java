/*
 * Drives the verification-code flow: looking up a phone number from a code, sending a code to a
 * phone number, checking a code, and then either logging in or registering. Each method passes its
 * inputs to the model and maps the model's listener onto the matching view callback. On success,
 * doLogin and doRegister cache the account id and user fields in ACache and store the menus in
 * SpUtils. They then upsert the returned JSON into the local user table on a pooled thread, notify
 * the view and send a log request. Update versus insert is chosen by a flag read once when the
 * presenter is built.
 */
package com.dalderen.arbp.function.login.presenter;

import android.content.Context;

import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.base.PublicNetRequest;
import com.dalderen.arbp.database.DataHelper;
import com.dalderen.arbp.function.login.contract.LoginContract;
import com.dalderen.arbp.function.login.model.LoginCodeModel;
import com.dalderen.arbp.utils.cache.ACache;
import com.dalderen.arbp.utils.other.SpUtils;
import com.dalderen.arbp.utils.other.ThreadPoolManagerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录P
 */

public class LoginCodePresenter implements LoginContract.MCodePresenter {

    private LoginContract.MCodeModel mModel;
    private LoginContract.MCodeView mView;
    private Context mContext;
  private   ACache cache; //缓存类
    private DataHelper db;//数据库

    /**
     * Captured from db.query in the constructor only; doLogin and doRegister both reuse it, so a
     * second success on the same presenter still follows the first reading.
     */
    private boolean isDbExistUserData =false;//是否已存在用户数据

    public LoginCodePresenter(LoginContract.MCodeView mView, Context context) {
        this.mView = mView;
        this.mContext = context;
        this.mModel = getModel();
      this.cache = ACache.get(context);
        db = new DataHelper(context);
        isDbExistUserData = db.query(DataHelper.NEW_TABLE_USER);
    }

    @Override
    public void start() {

    }

    @Override
    public LoginContract.MCodeModel getModel() {
        return new LoginCodeModel();
    }

    @Override
    public void getPhoneNumByCode(String strCode) {
        // No parsing happens here or in sendCodeInvitation: the model's success value or failure
        // message is forwarded to the view unchanged.
        mModel.getPhoneNumByCode(strCode, new OnBaseModelListener<String, String>() {
            @Override
            public void onSuccess(String s) {
                mView.onGetPhoneNumByCodeSuccess(s);
            }

            @Override
            public void onFaild(String s) {
                mView.onGetPhoneNumByCodeFaild(s);
            }
        });
    }

    @Override
    public void sendCodeInvitation(String strPhoneNum) {
        mModel.sendCodeInvitation(strPhoneNum, new OnBaseModelListener<String, String>() {
            @Override
            public void onSuccess(String s) {
                mView.onSendCodeInvicationSuccess();
            }

            @Override
            public void onFaild(String s) {
                mView.onSendCodeInvicationFaild(s);
            }
        });
    }

    @Override
    public void testCodeInvitation(final String strPhoneNum, final String strCode, String strTestCode) {
        mModel.testCodeInvitation(strPhoneNum, strCode, strTestCode, new OnBaseModelListener<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Defaults kept when a branch does not fill them; the not-registered branch never
                // sets headPath, so it reaches the view empty.
                boolean isNeedRegister = false;
                String headPath = "";
                String loginName = "";
                String code = "";
                try {
                    // If the response has no code key, code stays empty and falls through to the
                    // final else, which reports 数据异常.
                    code = jsonObject.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Three outcomes: the first code parses a nested data object for avatar and name,
                // the second reads data as the plain name and flags registration, and any other
                // code fails.
                if(code.equals("000000000")){
                    //验证码校验成功
                    try {
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        headPath = object.getString("headPath");//获取头像
                        loginName = object.getString("loginName");//获取姓名
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only the first branch aborts on a parse error; in the second, a missing
                        // data key is just printed and the view still gets success with an empty
                        // loginName.
                        mView.onTestCodeInvicationFaild("数据异常");
                        return;
                    }
                    isNeedRegister = false;
                }else if(code.equals("100100008")){
                    //验证码尚未注册
                    try {
                        loginName = jsonObject.getString("data");//姓名
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    isNeedRegister = true;
                }else{
                    mView.onTestCodeInvicationFaild("数据异常");
                    return;
                }
                // Example: code 100100008 with data "X" ends here as
                // onTestCodeInvicationSuccess(true, "", "X").
                mView.onTestCodeInvicationSuccess(isNeedRegister,headPath,loginName);
            }

            @Override
            public void onFaild(String s) {
                mView.onTestCodeInvicationFaild(s);
            }
        });
    }

    @Override
    public void doLogin(final String strPhoneNum, final String strCode) {
        mModel.doLogin(strPhoneNum, strCode, new OnBaseModelListener<JSONObject, String>() {
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                String token = "";
                String menu = "";
                try {
                    // Every cache write on this path sits inside the try, so a missing key skips
                    // the rest. If token is absent, accId is stored but name, psw and isLanding
                    // are not, and menus is saved as empty.
                    cache.put("accId",jsonObject.getString("accountId"));
                     token = jsonObject.getString("token");

                    menu = jsonObject.getString("menus");
                    //设置缓存
                    cache.put("name",jsonObject.getString("mobilephone"));
                    cache.put("psw", "");
                    // Unlike the account login and doRegister, this stores "false", so
                    // WelcomePresenter sends the next launch to LoginActivity rather than
                    // MainTabActivity.
                    cache.put("isLanding", "false");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //放到SharedPreferences里面
                SpUtils.getInstance().putString("menus",menu);
                //更新或插入本地用户数据
                ThreadPoolManagerUtils.getInstance().addTaskToCatchPool(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a pool thread after onSuccess has returned; jsonObject is
                        // declared final so this task can read it.
                        if(isDbExistUserData){
                            db.updateUserInfo(db.getContentValues(jsonObject),DataHelper.NEW_TABLE_USER);
                        }else{
                            db.insertInfo(db.getContentValues(jsonObject),DataHelper.NEW_TABLE_USER);
                        }
                        db.query(DataHelper.NEW_TABLE_USER);
                    }
                });

                // The view is told of success without waiting for the database task queued above.
                mView.onDoLoginSuccess();
                //请求更新日志
                PublicNetRequest.upDateLog(mContext,token,strCode,"登录成功","");

            }

            @Override
            public void onFaild(String s) {
                mView.onDoLoginFaild(s);
                //请求更新日志
                PublicNetRequest.upDateLog(mContext,"",strCode,"登录失败","");
            }
        });
    }

    @Override
    public void doRegister(final String strPhoneNum, final String strCode, String testCode, String userName, final String password) {
        //注册并登录
        mModel.doRegister(strPhoneNum, strCode, password, userName, new OnBaseModelListener<JSONObject, String>() {
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                String token = "";
                String menu = "";
                try {
                    // Here only the response fields are inside the try. The name, psw and
                    // isLanding writes below happen regardless, and name comes from the
                    // strPhoneNum argument rather than from the response.
                    cache.put("accId",jsonObject.getString("accountId"));
                    token = jsonObject.getString("token");
                    menu = jsonObject.getString("menus");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                 //设置缓存
                cache.put("name",strPhoneNum);
                cache.put("psw", "");

                //放到SharedPreferences里面
                SpUtils.getInstance().putString("menus",menu);
                // Set to "true" after registering, so the next launch through WelcomePresenter can
                // go straight to the main tabs.
                cache.put("isLanding", "true");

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



                mView.onDoRegisterSuccess();
                //请求更新日志
                PublicNetRequest.upDateLog(mContext,token,strCode,"注册成功","");
            }

            @Override
            public void onFaild(String s) {
                mView.onDoRegisterFaild(s);
                //请求更新日志
                PublicNetRequest.upDateLog(mContext,"",strCode,"注册失败","");
            }
        });
    }
}
