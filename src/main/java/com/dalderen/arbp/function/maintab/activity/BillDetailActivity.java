/*
 * Shows a bill web page found in two steps: onCreate builds the header and a web view made in
 * code, then posts the current account id to the endpoint named by the intent's requestUrl. The
 * JSON reply's url field is loaded by initWebView. The webView field is shared state:
 * releaseWebViews, run from onDestroy, destroys and nulls it, and initWebView then does nothing if
 * the reply arrives late. The back key walks the page history before leaving. When
 * MainTabActivity.isRunApplicat is 0 on destroy, MainTabActivity is started again.
 */
package com.dalderen.arbp.function.maintab.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.APP;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.database.DataHelper;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.MyWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Project ARBP
 * DESC to show the html file from internet
 */
public class BillDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private LinearLayout ll_webview_parent;
    private WebView webView;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        // activity_html supplies the header views and an empty ll_webview_parent that receives the
        // web view built below.
        ll_webview_parent = (LinearLayout) findViewById(R.id.ll_webview_parent);

        Intent intent = getIntent();
        // When "close" is true, the back arrow is swapped for a close label. Both finish the
        // screen, whether or not the page loads.
        boolean isTrueClose = intent.getBooleanExtra("close", false);
        if (isTrueClose) {
            findViewById(R.id.img_btn_back).setVisibility(View.GONE);
            findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tv_close).setOnClickListener(BillDetailActivity.this);
        findViewById(R.id.img_btn_back).setOnClickListener(BillDetailActivity.this);
        // The web view is created with APP.mContext instead of being inflated, and added to
        // ll_webview_parent. releaseWebViews later detaches and destroys this same instance.
        webView = new MyWebView(APP.mContext);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        ll_webview_parent.addView(webView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The title comes from the launching intent, and a missing extra leaves the label empty.
        tv_title.setText(intent.getStringExtra("title"));
        DataHelper dataHelper = new DataHelper(this);
        dataHelper.query(DataHelper.NEW_TABLE_USER);

        // requestUrl is a path appended to APP.BASE_URL, so callers pass only the endpoint part.
        getUrl(intent.getStringExtra("requestUrl"));
    }

    private void getUrl(String requestUrl) {
        // The first argument is a label handed back as title to both callbacks. The body carries
        // only the account id from UserBean.
        RequestNetwork.postRequest("获取账单链接", APP.BASE_URL + requestUrl,
                APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId()), new OnNetRequestListener() {
                    @Override
                    public void onSuccess(String title, String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // getString throws JSONException when the reply has no url field. The
                            // catch then shows a parse-failure toast instead of loading anything.
                            String url = json.getString("url");
                            initWebView(url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToastShort(BillDetailActivity.this, "数据解析失败");
                        }
                    }

                    @Override
                    public void onFaild(String title, String result) {
                        // On failure the result text is shown as is in a short toast.
                        ToastUtils.showToastShort(BillDetailActivity.this, result);
                    }
                });
    }

    private void initWebView(String url) {
        if (webView == null) {
            // The screen was destroyed before the link came back.
            return;
        }
        webView.loadUrl(url);
        webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Every navigation the page triggers is loaded back into this same web view and reported
        // as handled, so links stay inside the screen. Each target url is logged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.e("url", url);
                webView.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // The back key first steps back through the page history. Only when there is none does the
        // superclass handling run.
        if ((keyCoder == KeyEvent.KEYCODE_BACK) && (webView.canGoBack() == true)) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCoder, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.tv_close:
                finishiCurrentActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebViews();
        if (MainTabActivity.isRunApplicat == 0) {
            //主程序已经被销毁,判断应用程序没有运行的情况下启动程序
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The web view is detached from its parent before clearing and destroy. The field is set to
     * null even if IllegalArgumentException is thrown, so a second call and a late initWebView
     * both do nothing.
     */
    public synchronized void releaseWebViews() {
        if (webView != null) {
            try {
                if (webView.getParent() != null) {
                    ViewGroup parent = ((ViewGroup) webView.getParent());
                    // 将WebView从父容器中移除
                    parent.removeView(webView);
                }
                webView.clearAnimation();
                // 移除WebView中的缓存数据
                webView.clearCache(false);
                webView.clearFormData();
                webView.removeAllViews();
                // Loading about:blank drops the current page just before destroy.
                webView.loadUrl("about:blank");
                // 释放WebView对象
                webView.destroy();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            webView = null;
        }
    }

}
