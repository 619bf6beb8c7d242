/*
 * Shows the web page named by the intent's htmlUrl in a web view created in code, inside a screen
 * that can be closed by swiping from the left edge. The screen registers with
 * ActivityManagerStack, and finishiCurrentActivity closes it through that stack. The back key
 * steps through the page history before closing. On destroy, releaseWebViews detaches, clears and
 * destroys the web view.
 */
package com.dalderen.arbp.function.maintab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.APP;
import com.dalderen.arbp.base.ActivityManagerStack;
import com.dalderen.arbp.utils.other.DevUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 首页详情页面
 */
public class HomePageDetailActivity extends SwipeBackActivity {
    private LinearLayout ll_webview_parent;
    private WebView webView;
    private SwipeBackLayout mSwipeBackLayout;
    private ImageView img_btn_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is needed because finishiCurrentActivity closes the screen through this
        // stack rather than calling finish directly.
        ActivityManagerStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_homepage_detail);
        ll_webview_parent = (LinearLayout) findViewById(R.id.ll_webview_parent);
        // The web view is created with APP.mContext and added to ll_webview_parent, so
        // releaseWebViews can detach and destroy it later.
        webView = new WebView(APP.mContext);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll_webview_parent.addView(webView);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // The swipe trigger width is half of DevUtils.getDisplayPxX, e.g. a value of 1080 gives
        // 540 pixels, so a swipe starting in that left band closes the screen.
        mSwipeBackLayout.setEdgeSize(DevUtils.getDisplayPxX(this) / 2);
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("详情");
        WebSettings webSettings = webView.getSettings();
        //设置WebView是否使用预览模式加载界面。
        webSettings.setLoadWithOverviewMode(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        Intent intent = getIntent();
        // The client set below also handles links opened after this first load.
        webView.loadUrl(intent.getStringExtra("htmlUrl"));
        img_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // With page history, back steps back. Without history, a back press that is a down event
        // closes the screen through the stack and is consumed. Other keys, and a back that is not
        // a down event, go to the superclass.
        if ((keyCoder == KeyEvent.KEYCODE_BACK) && (webView.canGoBack() == true)) {
            webView.goBack();
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCoder) {
            finishiCurrentActivity();
        } else {
            return super.onKeyDown(keyCoder, event);
        }
        return true;
    }

    /**
     * 关闭当前activity
     */
    public void finishiCurrentActivity() {
        ActivityManagerStack.getInstance().finishCurrentActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebViews();
    }

    /**
     * The web view is detached, cleared, sent to about:blank and destroyed. The field is then
     * nulled even if IllegalArgumentException is thrown, so repeated calls do nothing.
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
