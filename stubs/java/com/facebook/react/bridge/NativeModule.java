// Stand-in for React Native (com.facebook.react), whose JS runtime cannot run on this JVM: only the members the project
// calls. A native module, known to JS by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
