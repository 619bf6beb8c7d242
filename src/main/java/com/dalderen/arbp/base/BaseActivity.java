/*
 * Base activity that registers itself in ActivityManagerStack after super.onCreate and deregisters
 * in onDestroy, so the stack lists only live screens. Subclasses set their own layout and may
 * override getPresenter, which returns null here.
 */
package com.dalderen.arbp.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有界面的基类：登记到界面栈，子类自己设置布局
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerStack.getInstance().addActivity(this);
    }

    public BasePresenter getPresenter(BaseView view, Activity activity) {
        return null;
    }

    /**
     * 关闭当前界面
     */
    public void finishiCurrentActivity() {
        ActivityManagerStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManagerStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
