/*
 * Builds a JavaScript-enabled WebView in code and loads the address passed in the "url" argument.
 */
package com.dalderen.arbp.function.maintab.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示一个网页的页面，地址在参数"url"中
 */
public class WebListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Installing a plain WebViewClient keeps the page's link navigation inside this WebView,
        // instead of handing each URL to another app.
        webView.setWebViewClient(new WebViewClient());
        // Arguments must carry "url", which HeadlinesAdapter.getItem sets. If no arguments were
        // set, getArguments() is null and this line throws.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
