/*
 * Registers BTransModule and MainServeModule, each built with the React application context, as
 * native modules for the React Native bridge.
 */
package com.dalderen.arbp.react;

import com.dalderen.arbp.react.module.BTransModule;
import com.dalderen.arbp.react.module.MainServeModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用自己的RN原生模块
 */
public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes a new list and new module objects.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BTransModule(reactContext));
        modules.add(new MainServeModule(reactContext));
        return modules;
    }
}
