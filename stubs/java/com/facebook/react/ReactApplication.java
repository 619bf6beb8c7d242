// Stand-in for React Native (com.facebook.react), whose JS runtime cannot run on this JVM: only the members the project
// calls. The application that owns the ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
