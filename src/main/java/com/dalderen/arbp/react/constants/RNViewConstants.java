/*
 * Holds the string keys for React Native pages. Native modules compare them in switch statements
 * and assign them to ReactMainActivity.rnviewType before starting that activity.
 */
package com.dalderen.arbp.react.constants;

public class RNViewConstants {

    //主页面
    public static final String RN_MAIN_HOME = "RN_MAIN_HOME";
    //主页面地推提醒
    public static final String RN_TJFX = "TJFX";
    //主页面服务菜单组详情页面
    public static final String RN_SERVE_MORE = "SERVE_MORE";
    //主页面服务列表
    public static final String RN_MAIN_SERVE = "MSERVE";
    //公告（首页）
    public static final String RN_MNOTICE = "MNOTICE";
    //我的公告
    public static final String RN_NOTICE = "NOTICE";
    //我的账单
    public static final String RN_BILL = "BILL";

    public static final String RN_K_TXMM_V2 = "k_txmm_v2";

    //公告详情
    public static final String RN_NOTICE_DETAIL = "RN_NOTICE_DETAIL";
}
