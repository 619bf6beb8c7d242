// Stand-in for React Native (com.facebook.react), whose JS runtime cannot run on this JVM: only the members the project
// calls. The root view of a JS component: it shows the component name, the JS bundle it would run and its launch
// props, as the JS screen would receive them.
package com.facebook.react;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {
    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        reactInstanceManager.createReactContextIfNeeded();
        StringBuilder text = new StringBuilder("React Native: " + moduleName);
        String bundle = reactInstanceManager.getJSBundleFile();
        text.append("\nbundle = ").append(bundle != null ? bundle : "the APK's assets");
        if (initialProperties != null) {
            for (String key : initialProperties.keySet()) {
                text.append("\n").append(key).append(" = ").append(initialProperties.get(key));
            }
        }
        TextView view = new TextView(getContext());
        view.setTextColor(Color.BLACK);
        view.setPadding(24, 24, 24, 24);
        view.setText(text);
        removeAllViews();
        addView(view);
    }

    public void unmountReactApplication() {
        removeAllViews();
        mJSModuleName = null;
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }
}
