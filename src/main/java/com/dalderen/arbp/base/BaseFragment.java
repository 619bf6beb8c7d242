/*
 * Base fragment that inflates the layout named by setRootViewId, keeps it in rootView and hands it
 * to createView before returning it, so subclasses bind their views in createView. getPresenter
 * returns null unless overridden.
 */
package com.dalderen.arbp.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    public abstract int setRootViewId();

    protected abstract void createView(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setRootViewId(), container, false);
        createView(rootView);
        return rootView;
    }

    public BasePresenter getPresenter(BaseView view, Activity activity) {
        return null;
    }
}
