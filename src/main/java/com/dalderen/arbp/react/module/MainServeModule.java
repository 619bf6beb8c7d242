/*
 * Native module that JavaScript finds under the name "MainServeModule". It connects the React
 * Native home page to native code in three ways. refreshDot can lower the shared MessageCountBean
 * total and then broadcasts a message-count intent. openNativeView maps a type key, plus an
 * optional param, to a native activity, a web page in HtmlActivity, or ReactMainActivity; for the
 * React pages it passes data through static fields that are set before startActivity. rnUpdate
 * downloads a zipped JS bundle and unzips it on a pool thread into the version directory, deleting
 * that directory if extraction fails.
 */
package com.dalderen.arbp.react.module;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dalderen.arbp.base.APP;
import com.dalderen.arbp.base.Constant;
import com.dalderen.arbp.base.FragmentLayoutActivity;
import com.dalderen.arbp.base.HtmlActivity;
import com.dalderen.arbp.function.bbgj.complainnts.activity.ComplaintsListActivity;
import com.dalderen.arbp.function.bbgj.orders.activity.OrdersNoticeDotItemActivity;
import com.dalderen.arbp.function.door.acyivity.MyPassAreaActivity;
import com.dalderen.arbp.function.door.acyivity.PassLogMonthActivity;
import com.dalderen.arbp.function.maintab.activity.MainTabActivity;
import com.dalderen.arbp.function.maintab.fragment.PasscardFragment;
import com.dalderen.arbp.function.property.activity.PropertyServeTabActivity;
import com.dalderen.arbp.function.property.bean.MessageCountBean;
import com.dalderen.arbp.function.react.ReactMainActivity;
import com.dalderen.arbp.function.usercenter.activity.ServerSuggestionActivity;
import com.dalderen.arbp.function.visitor.activity.InviteVisitorActivity;
import com.dalderen.arbp.function.visitor.activity.VisitorManagerActivity;
import com.dalderen.arbp.react.constants.RNViewConstants;
import com.dalderen.arbp.utils.other.FileUtils;
import com.dalderen.arbp.utils.other.ThreadPoolManagerUtils;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.utils.other.ZipUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class MainServeModule extends ReactContextBaseJavaModule {

    private static final String REACT_CLASS = "MainServeModule";
    private ReactContext mReactContext;                                 //上下文

    public MainServeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }



    /**
     * 刷新原生首页点显示
     * @param flag 是否已读，已读时消息总数减一
     */
    @ReactMethod
    public void refreshDot(boolean flag){
        // Gets the live React context through the application's ReactNativeHost. When no React
        // instance exists yet this is null, and neither the count change nor the broadcast
        // happens.
        ReactContext reactContext = ((APP)mReactContext.getApplicationContext()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            if (flag) {
                // Example: with a total of 5, flag true leaves 4. With flag false the total stays
                // 5 and only the broadcast is sent.
                MessageCountBean.getInstance().setTotalCount(MessageCountBean.getInstance().getTotalCount() - 1);
            }
            // The broadcast is sent for both flag values and carries no extras.
            Intent intent = new Intent("com.bbw.arbp.public.message.count");
            reactContext.sendBroadcast(intent);
        }
    }

    @ReactMethod
    public void openNativeView(String type, String param) {
        Activity activity = getCurrentActivity();
        Intent intent = new Intent();
        // Cleared before every navigation, so no branch carries a notice over from an earlier
        // call.
        ReactMainActivity.noticeEntity = null;
        // Keys are matched with String.equals, so they must match exactly. param is read only by
        // the RN_SKIP and SERVE_MORE branches.
        switch (type) {
            case "Main_Serve_qrCode":                   // 二维码
                // The qrCode key is accepted but does nothing.
                break;
            case "Main_Serve_Znmj":                   // 智能门禁
                // The generic FragmentLayoutActivity is told which fragment to host through the
                // "fragment" extra, here the PasscardFragment class.
                intent.setClass(activity, FragmentLayoutActivity.class);
                intent.putExtra("title", "智能门禁");
                intent.putExtra("fragment", PasscardFragment.class);
                activity.startActivity(intent);
                break;
            case "Main_Serve_Fkgl":                     // 访客管理
                intent.setClass(activity, VisitorManagerActivity.class);
                // pageIndex 0 opens the visitor manager on its first page.
                intent.putExtra("pageIndex", 0);
                activity.startActivity(intent);
                break;
            case "Main_Serve_Txqy":                     // 通行区域
                intent.setClass(activity, MyPassAreaActivity.class);
                activity.startActivity(intent);
                break;
            case "Main_Serve_Txrz":                  // 通行日志
                intent.setClass(activity, PassLogMonthActivity.class);
                activity.startActivity(intent);
                break;
            case "Main_Serve_Wyfw":                // 物业服务
                intent.setClass( activity, PropertyServeTabActivity.class);
                activity.startActivity(intent);
                break;
            case "Main_Serve_Notice":               // 我的公告
                // No extras go on this intent. The page key travels only through the static
                // rnviewType, which must be written before startActivity.
                ReactMainActivity.rnviewType = RNViewConstants.RN_NOTICE;
                intent.setClass(activity, ReactMainActivity.class);
                activity.startActivity(intent);
                break;
            case "Main_Serve_Wtgg":
                // Opens the same page key as Main_Serve_Notice.
                ReactMainActivity.rnviewType = RNViewConstants.RN_NOTICE;
                ReactMainActivity.noticeEntity = null;
                intent.setClass(activity, ReactMainActivity.class);
                activity.startActivity(intent);
                break;
            case "Main_Serve_Fwts":                    // 服务投诉
                intent.setClass(activity, ServerSuggestionActivity.class);
                activity.startActivity(intent);
                break;
            case "Main_Serve_Zdgl":                   // 账单管理
                ReactMainActivity.rnviewType = RNViewConstants.RN_BILL;
                intent.setClass(activity, ReactMainActivity.class);
                activity.startActivity(intent);
                break;
            case "Main_Serve_Kyl":                // 开业啦
                // HtmlActivity reads its title and page address from extras. This is the only web
                // branch that also sets close to true.
                intent.putExtra("close", true);
                intent.putExtra("title", "开业啦");
                intent.putExtra("webHtml", "https://h5.youzan.com/v2/showcase/homepage?alias=oamxpsz9");
                intent.setClass(activity, HtmlActivity.class);
                activity.startActivity(intent);
                break;
            // Numeric keys come from the same type argument as the named keys and go through the
            // same exact-match switch.
            case "10024":        //报事报修
                intent.setClass(activity, OrdersNoticeDotItemActivity.class);
                activity.startActivity(intent);
                break;
            case "10003":   //投诉建议
                intent.setClass(activity, ComplaintsListActivity.class);
                activity.startActivity(intent);
                break;
            case "10004":   //招商营销
                // Same HtmlActivity pattern with a fixed address and no close extra.
                intent.putExtra("title", "招商营销");
                intent.putExtra("webHtml", "http://app.vendor.example/portal/zhaoshangyingxiao.html?v=2017050901");
                intent.setClass(activity, HtmlActivity.class);
                activity.startActivity(intent);
                break;
            case "10005":  //营运管理
                intent.putExtra("title", "营运管理");
                intent.putExtra("webHtml", "http://app.vendor.example/portal/yunyingguanli.html?v=2017050901");
                intent.setClass(activity, HtmlActivity.class);
                activity.startActivity(intent);
                break;
            case "10006":     //商办联动
                intent.putExtra("title", "商办联动");
                intent.putExtra("webHtml", "http://app.vendor.example/portal/shangbanliandong.html?v=2017050901");
                intent.setClass(activity, HtmlActivity.class);
                activity.startActivity(intent);
                break;
            case "10007":    //能源管理
                intent.putExtra("title", "能源管理");
                intent.putExtra("webHtml", "http://app.vendor.example/portal/nengyuanguanli.html?v=2017050901");
                intent.setClass(activity, HtmlActivity.class);
                activity.startActivity(intent);
                break;
            case "RN_SKIP":
                // The page key is taken straight from param, so JavaScript can open any React page
                // by key. A null param stores null.
                ReactMainActivity.rnviewType = param;
                intent.setClass(activity, ReactMainActivity.class);
                activity.startActivity(intent);
                break;
            case "MainTabActivity":       // 重新打开主模块
                // Starts a new MainTabActivity with no intent flags set here.
                intent.setClass(activity, MainTabActivity.class);
                activity.startActivity(intent);
                break;
            case "InviteVisitor":         //跳转邀请访客页面
                // This branch builds its own intent instead of using the shared one.
                Intent inviteIntent = new Intent(activity, InviteVisitorActivity.class);
                activity.startActivity(inviteIntent);
                break;
            case "10002":             //地推二维码
                // Here setClass comes before the static assignment. The order does not matter, as
                // long as both happen before startActivity.
                intent.setClass(activity, ReactMainActivity.class);
                ReactMainActivity.rnviewType = RNViewConstants.RN_TJFX;
                activity.startActivity(intent);
                break;
            case RNViewConstants.RN_SERVE_MORE:             //主页面服务菜单组详情
                intent.setClass(activity, ReactMainActivity.class);
                ReactMainActivity.rnviewType = RNViewConstants.RN_SERVE_MORE;
                // param is kept as a string and handed to the menu-group page through the static
                // serveMenuIndex.
                ReactMainActivity.serveMenuIndex = param;
                activity.startActivity(intent);
                break;

            default:
                // Any key not listed shows a short toast and starts nothing.
                ToastUtils.showToastShort(activity, "程序猿正在努力开发中···");
                break;
        }
    }

    /**
     * RN更新
     *
     * @param url
     */
    @ReactMethod
    public void rnUpdate(String url) {
        Log.e("下载RN新版本", "onStart :" + url);
        OkHttpUtils
                .get()
                .url(APP.BASE_FILE_URL + url)
                .tag(getCurrentActivity())
                .build()
                .execute(new FileCallBack(Constant.NEW_REACT_NATIVE_ZIP_PATH, "jsBundle.zip") { //存放目录, 文件名称
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed download is only logged. Nothing is unzipped, and the version
                        // directory is left as it was.
                        Log.e("下载RN新版本失败", "onError :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(final File response, int id) {
                        Log.e("下载RN新版本成功", "onResponse :" + response.getAbsolutePath());
                        // Extraction moves off the download callback onto the shared cache pool,
                        // so large archives do not block that thread.
                        ThreadPoolManagerUtils.getInstance().addTaskToCatchPool(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Unpacks the downloaded archive into
                                    // NEW_REACT_NATIVE_VERSION_PATH.
                                    ZipUtil.UnZipFolder(response.getAbsolutePath(), Constant.NEW_REACT_NATIVE_VERSION_PATH);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // 解压失败时删除不完整的代码包，下次启动用APK内assets里的
                                    FileUtils.deleteAllFiles(new File(Constant.NEW_REACT_NATIVE_VERSION_PATH));
                                }
                            }
                        });
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Only passes progress to the superclass. No progress is shown to the
                        // user.
                        super.inProgress(progress, total, id);
                    }
                });
    }

}
