// Stand-in for React Native (com.facebook.react), whose JS runtime cannot run on this JVM: only the members the project
// calls. Runs a ReactRootView inside an activity.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactActivityDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;
    private ReactRootView mReactRootView;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this((Activity) activity, mainComponentName);
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (mMainComponentName != null) {
            mReactRootView = new ReactRootView(mActivity);
            mReactRootView.startReactApplication(getReactInstanceManager(), mMainComponentName, getLaunchOptions());
            mActivity.setContentView(mReactRootView);
        }
    }

    protected void onResume() {
        getReactInstanceManager().onHostResume(mActivity, (DefaultHardwareBackBtnHandler) mActivity);
    }

    protected void onPause() {
        getReactInstanceManager().onHostPause(mActivity);
    }

    protected void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        getReactInstanceManager().onHostDestroy(mActivity);
    }

    /**
     * Unlike React Native, which returns false and does nothing when the host has no instance yet,
     * this stub always gets or creates the instance manager and returns true.
     */
    public boolean onBackPressed() {
        getReactInstanceManager().onBackPressed();
        return true;
    }
}
