/*
 * Hosts a React Native component inside a Fragment, using the instance manager shared through the
 * application's ReactNativeHost. The Builder puts the component name and launch options into
 * arguments, which onCreateView reads to start the component in a new root view. The resume, pause
 * and destroy callbacks forward the host lifecycle to the shared manager. Back presses that
 * JavaScript does not handle return to the activity.
 */
package com.dalderen.arbp.function.react;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * 显示RN页面的Fragment（主页面首页）
 */
public class ReactMainServeFragment extends Fragment implements DefaultHardwareBackBtnHandler {
    /**
     * Argument keys written by Builder.build and read in onCreateView. Both sides must use the
     * same constants.
     */
    private static final String ARG_COMPONENT_NAME = "arg_component_name";
    private static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";

    private ReactRootView mReactRootView;

    /**
     * The application must implement ReactApplication, or the cast fails, and the fragment must be
     * attached so that getActivity is not null.
     */
    private ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getActivity().getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mReactRootView = new ReactRootView(getContext());
        // The component name must be registered on the JavaScript side. Missing arguments make
        // getArguments() null, so this fragment should be created through Builder.
        mReactRootView.startReactApplication(getReactInstanceManager(),
                getArguments().getString(ARG_COMPONENT_NAME), getArguments().getBundle(ARG_LAUNCH_OPTIONS));
        return mReactRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //告诉RN当前页面，RN调用原生时才能拿到Activity
        getReactInstanceManager().onHostResume(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the host here pairs with onHostResume and stops the manager from treating this
        // activity as current.
        getReactInstanceManager().onHostPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            // Unmounting tears down this root's component tree. Clearing the field keeps a second
            // onDestroy from unmounting again.
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        // The shared manager is told the host is gone only when the activity is finishing. A
        // fragment destroyed while its activity lives on leaves the manager running.
        if (getActivity().isFinishing()) {
            getReactInstanceManager().onHostDestroy(getActivity());
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // The manager calls this when JavaScript does not consume a back press, and the press is
        // passed to the activity's own back handling.
        getActivity().onBackPressed();
    }

    /**
     * Setters can be called in any order. A value that is never set is stored as null in the
     * arguments.
     */
    public static class Builder {
        private String mComponentName;
        private Bundle mLaunchOptions;

        public Builder setComponentName(String componentName) {
            mComponentName = componentName;
            return this;
        }

        public Builder setLaunchOptions(Bundle launchOptions) {
            mLaunchOptions = launchOptions;
            return this;
        }

        public ReactMainServeFragment build() {
            ReactMainServeFragment fragment = new ReactMainServeFragment();
            Bundle args = new Bundle();
            args.putString(ARG_COMPONENT_NAME, mComponentName);
            args.putBundle(ARG_LAUNCH_OPTIONS, mLaunchOptions);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
