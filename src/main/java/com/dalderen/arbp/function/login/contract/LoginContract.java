package com.dalderen.arbp.function.login.contract;

import android.support.annotation.NonNull;

import com.dalderen.arbp.base.BaseModel;
import com.dalderen.arbp.base.BasePresenter;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.base.OnBaseModelListener;

import org.json.JSONObject;

public interface LoginContract {

    interface MAccountModel extends BaseModel {
        /**
         * 执行登录
         *
         * @param loginName
         * @param password
         * @param listener  监听
         */
        void doLogin(String loginName, String password, @NonNull OnBaseModelListener<JSONObject, String> listener);
    }

    interface MAccountView extends BaseView {
        /**
         * 登录成功
         *
         * @param data
         */
        void onLoginSuccess(JSONObject data);

        /**
         * 登录失败
         *
         * @param faildMsg
         */
        void onLoginFaild(String faildMsg);
    }

    interface MAccountPresenter extends BasePresenter {
        /**
         * 执行登录
         *
         * @param loginName 用户名
         * @param password  密码明文
         */
        boolean doLogin(String loginName, String password);
    }


    interface MCodeModel extends BaseModel {
        /**
         * 根据邀请码获取手机号
         *
         * @param code
         */
        void getPhoneNumByCode(String code, @NonNull OnBaseModelListener<String, String> listener);

        /**
         * 发送验证码
         *
         * @param phoneNum 手机号
         * @param listener
         */
        void sendCodeInvitation(String phoneNum, @NonNull OnBaseModelListener<String, String> listener);

        /**
         * 测试验证码
         *
         * @param phoneNum
         * @param testCode
         * @param listener
         */
        void testCodeInvitation(String phoneNum, String code, String testCode, @NonNull OnBaseModelListener<JSONObject, String> listener);

        /**
         * 执行登录
         *
         * @param phoneNum
         * @param code
         * @param listener
         */
        void doLogin(String phoneNum, String code, @NonNull OnBaseModelListener<JSONObject, String> listener);

        /**
         * 执行注册
         *
         * @param phoneNum
         * @param code
         * @param password
         * @param userName
         * @param listener
         */
        void doRegister(String phoneNum, String code, String password, String userName, @NonNull OnBaseModelListener<JSONObject, String> listener);
    }

    interface MCodeView extends BaseView {

        /**************************邀请码登录******************************************/
        /**
         * 根据邀请码获取手机号成功
         *
         * @param phoneNum 手机号
         */
        void onGetPhoneNumByCodeSuccess(String phoneNum);

        /**
         * 根据邀请码获取手机号失败
         *
         * @param faildMsg 失败原因
         */
        void onGetPhoneNumByCodeFaild(String faildMsg);


        /*******************发送验证码*****************************************/
        /**
         * 发送验证码成功
         */
        void onSendCodeInvicationSuccess();

        /**
         * 发送验证码失败
         *
         * @param faildMsg
         */
        void onSendCodeInvicationFaild(String faildMsg);


        /*******************测试验证码*****************************************/

        /**
         * 测试验证码成功
         *
         * @param isNeedRegister 登录 or 注册
         * @param headPath       头像
         * @param loginName      姓名
         */
        void onTestCodeInvicationSuccess(boolean isNeedRegister, String headPath, String loginName);

        /**
         * 测试验证码失败
         *
         * @param faildMsg
         */
        void onTestCodeInvicationFaild(String faildMsg);

        /*********************执行登录***************************************/
        /**
         * 执行登录成功
         */
        void onDoLoginSuccess();

        /**
         * 执行登录失败
         *
         * @param faildMsg
         */
        void onDoLoginFaild(String faildMsg);

        /*******************执行注册*****************************************/

        /**
         * 执行注册成功
         */

        void onDoRegisterSuccess();


        /**
         * 执行注册失败
         *
         * @param faildMsg
         */
        void onDoRegisterFaild(String faildMsg);
    }

    interface MCodePresenter extends BasePresenter {
        /**
         * 根据邀请码获取手机号
         *
         * @param code
         */
        void getPhoneNumByCode(String code);

        /**
         * 发送验证码
         *
         * @param phoneNum
         */
        void sendCodeInvitation(String phoneNum);

        /**
         * 测试验证码
         *
         * @param phoneNum
         * @param code
         * @param testCode
         */
        void testCodeInvitation(String phoneNum, String code, String testCode);

        /**
         * 执行登录
         *
         * @param phoneNum
         * @param code
         */
        void doLogin(String phoneNum, String code);

        /**
         * 执行注册
         *
         * @param phoneNum
         * @param code
         * @param testCode
         * @param userName
         */
        void doRegister(String phoneNum, String code, String testCode, String userName, String password);
    }

}
