// Stand-in for React Native (com.facebook.react), whose JS runtime cannot run on this JVM: only the members the project
// calls. Holds the React context (made, with the native modules of the app's packages,
// when the first root view starts) and tells it which activity is resumed, so that a module's getCurrentActivity() works.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.List;

public class ReactInstanceManager {
    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrentReactContext;
    private DefaultHardwareBackBtnHandler mBackBtnHandler;
    private final ReactNativeHost mHost;

    ReactInstanceManager(ReactNativeHost host, Context applicationContext, List<ReactPackage> packages) {
        mHost = host;
        mApplicationContext = applicationContext;
        mPackages = packages;
    }

    void createReactContextIfNeeded() {
        if (mCurrentReactContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
            for (ReactPackage reactPackage : mPackages) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    context.addNativeModule(module);
                }
            }
            mCurrentReactContext = context;
        }
    }

    /** Asked when a root view starts, so that a bundle downloaded meanwhile is the one the next screen runs. */
    String getJSBundleFile() {
        return mHost.getJSBundleFile();
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mBackBtnHandler = defaultBackButtonImpl;
        createReactContextIfNeeded();
        mCurrentReactContext.onHostResume(activity);
    }

    public void onHostPause(Activity activity) {
        if (mCurrentReactContext != null && mCurrentReactContext.getCurrentActivity() == activity) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (mCurrentReactContext != null && mCurrentReactContext.getCurrentActivity() == activity) {
            mCurrentReactContext.onHostPause();
        }
    }

    /** No JS back handler runs here, so Back goes straight to the screen's default. */
    public void onBackPressed() {
        if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }
}
