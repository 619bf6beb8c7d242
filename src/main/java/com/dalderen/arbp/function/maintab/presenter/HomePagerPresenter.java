/*
 * Fetches the home page address through a HomePagerModel and passes the outcome to the view. The
 * constructor casts its two collaborators to the home-page contract types, and getHomePagerVersion
 * forwards the model's success bean or failure message unchanged to the matching view callback.
 */
package com.dalderen.arbp.function.maintab.presenter;

import android.app.Activity;

import com.dalderen.arbp.base.BaseModel;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.function.maintab.bean.HtmlUrlBean;
import com.dalderen.arbp.function.maintab.contract.TabContract;
import com.dalderen.arbp.function.maintab.model.HomePagerModel;

/**
 * 首页网页地址
 */
public class HomePagerPresenter implements TabContract.MHomePagePresenter {
    private TabContract.MHomePagerView mView;
    private Activity mActivity;
    private TabContract.MHomePageModel model;

    public HomePagerPresenter(BaseView view, Activity activity) {
        // The view must implement TabContract.MHomePagerView. Any other BaseView fails with
        // ClassCastException here, at construction.
        this.mView = (TabContract.MHomePagerView) view;
        this.mActivity = activity;
        // getModel creates a new HomePagerModel on every call, so the constructor keeps this one
        // instance and all requests go through it.
        this.model = (TabContract.MHomePageModel) getModel();
    }

    @Override
    public void start() {
    }

    @Override
    public BaseModel getModel() {
        return new HomePagerModel();
    }

    @Override
    public void getHomePagerVersion() {
        // The bean is passed on without a null check, so the view's success callback must accept
        // whatever the model delivers.
        model.getHomePagerUrl(new OnBaseModelListener<HtmlUrlBean, String>() {
            @Override
            public void onSuccess(HtmlUrlBean bean) {
                mView.onGetHomePagerUrlSuccess(bean);
            }

            @Override
            public void onFaild(String msg) {
                mView.onGetHomePagerUrlFaild(msg);
            }
        });
    }
}
