/*
 * A ReactActivityDelegate whose getLaunchOptions returns whatever Bundle was last set from
 * outside.
 */
package com.dalderen.arbp.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;

/**
 * 可传入启动参数的RN代理
 */
public class ReactActivityDelegateWrap extends ReactActivityDelegate {
    private Bundle launchOptions;

    public ReactActivityDelegateWrap(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
    }

    /**
     * Must be called before the delegate loads the React app, which is when it reads the launch
     * options; until then they are null.
     */
    public void setLaunchOptions(Bundle launchOptions) {
        this.launchOptions = launchOptions;
    }

    @Override
    protected Bundle getLaunchOptions() {
        return launchOptions;
    }
}
