/*
 * Shows the web page from the webHtml extra in a WebView built in code and added to
 * ll_webview_parent, with JavaScript and DOM storage turned on. When the close extra is true, the
 * back arrow is swapped for a close label. Both views share one click handler that closes the
 * screen.
 */
package com.dalderen.arbp.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;

/**
 * 网页（extra "title"、"webHtml"，"close" 为 true 时显示"关闭"）
 */
public class HtmlActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        // The flag is read once in onCreate and changes only which of the two views is visible,
        // not what a click does.
        if (getIntent().getBooleanExtra("close", false)) {
            findViewById(R.id.img_btn_back).setVisibility(View.GONE);
            findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.img_btn_back).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of passing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        ((LinearLayout) findViewById(R.id.ll_webview_parent)).addView(webView);
        webView.loadUrl(getIntent().getStringExtra("webHtml"));
    }

    @Override
    public void onClick(View v) {
        finishiCurrentActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
