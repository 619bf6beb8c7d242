/*
 * Home-page tab that shows a server-supplied page in a WebView inside a SwipeRefreshLayout.
 * createView asks the presenter for the home URL. The success callback loads the URL and stores it
 * in SpUtils, and the failure callback loads the stored one instead. Pull-to-refresh repeats the
 * same request, and both callbacks stop the spinner. Taps on links away from the home URL open
 * HomePageDetailActivity rather than navigating in place, and onDetach tears down the WebView.
 */
package com.dalderen.arbp.function.maintab.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.APP;
import com.dalderen.arbp.base.BaseFragment;
import com.dalderen.arbp.base.BasePresenter;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.function.maintab.activity.HomePageDetailActivity;
import com.dalderen.arbp.function.maintab.bean.HtmlUrlBean;
import com.dalderen.arbp.function.maintab.contract.TabContract;
import com.dalderen.arbp.function.maintab.presenter.HomePagerPresenter;
import com.dalderen.arbp.utils.other.SpUtils;
import com.dalderen.arbp.widgets.MyWebView;

public class HomePageBaoBanFragment extends BaseFragment implements  TabContract.MHomePagerView  {
    private MyWebView webView;
    private SwipeRefreshLayout swipeLayout;
    private TabContract.MHomePagePresenter mPresenter;
    @Override
    public int setRootViewId() {
        return R.layout.fragment_homepage_baoban;
    }

    @Override
    protected void createView(View rootView) {
        // getPresenter below returns a HomePagerPresenter, which is cast to the contract type used
        // for requests.
        mPresenter = (TabContract.MHomePagePresenter) getPresenter(this , getActivity());
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        // 设置下拉进度的颜色
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Built in code with APP.mContext rather than the hosting activity, then added as the
        // child of swipeLayout so the pull gesture wraps the page.
        webView = new MyWebView(APP.mContext);
        //webview添加到布局中
        swipeLayout.addView(webView);
        //webview的一些配置参数
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Cached content is used whenever it is available, and the network only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //开启js权限
        webSettings.setJavaScriptEnabled(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getHomePagerVersion();
            }
        });
        // Initial load; later loads come only from the refresh listener above.
        mPresenter.getHomePagerVersion();
    }

    /**
     * Runs on every callback, so each refresh reloads the page and installs a new client bound to
     * that call's homeUrl.
     */
    private void setRefreshWebView(String homeUrl) {
        webView.loadUrl(homeUrl);
        webView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps the WebView from navigating on its own: a
                // link to the home URL is ignored, and any other link opens the detail activity
                // with the URL in the htmlUrl extra.
                if(!url.equals(homeUrl)) {
                    Intent intent = new Intent(getActivity(), HomePageDetailActivity.class);
                    intent.putExtra("htmlUrl", url);
                    startActivity(intent);
                }
                return true;
            }
        });
    }
    @Override
    public void onGetHomePagerUrlSuccess(HtmlUrlBean bean) {
        swipeLayout.setRefreshing(false);
        setRefreshWebView(bean.getShouye());
        // Stored after each success so that the failure path below has a URL to fall back on.
        SpUtils.getInstance().putString("spkeyhomepageurl" , bean.getShouye());
    }

    @Override
    public void onGetHomePagerUrlFaild(String msg) {
        swipeLayout.setRefreshing(false);
        // Loads whatever URL the last success stored, under the same key.
        setRefreshWebView(SpUtils.getInstance().getString("spkeyhomepageurl" , "" ));
    }

    @Override
    public BasePresenter getPresenter(BaseView mView, Activity mContext) {
        return new HomePagerPresenter(mView , mContext);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The WebView is released on detach, since it was created here and not inflated with the
        // layout.
        releaseWebViews();
    }

    /**
     * 释放WEBVIEW
     */
    public synchronized void releaseWebViews(){
        // webView is set to null at the end, so any call after the first does nothing.
        if( webView != null ){
            try {
                // The view is removed from its parent before destroy so the layout no longer holds
                // it.
                if( webView.getParent() !=  null ){
                    ((ViewGroup)( webView.getParent())).removeView( webView );
                }
                webView.clearAnimation();
                webView.clearCache( false );
                webView.clearFormData();
                webView.removeAllViews();
                // A blank page is loaded to stop the current content before destroy.
                webView.loadUrl("about:blank");
                webView.destroy();
            }catch (IllegalArgumentException e ){
                e.printStackTrace();
            }
            webView = null;
        }
    }
}
