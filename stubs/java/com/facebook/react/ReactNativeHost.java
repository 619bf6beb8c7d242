// Stand-in for React Native (com.facebook.react), whose JS runtime cannot run on this JVM: only the members the project
// calls. Makes the app's one ReactInstanceManager from its packages, which asks it for the JS bundle file to run.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = new ReactInstanceManager(this, mApplication, getPackages());
        }
        return mReactInstanceManager;
    }

    /** The JS bundle file to run; null runs the bundle in the APK's assets. */
    protected String getJSBundleFile() {
        return null;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
