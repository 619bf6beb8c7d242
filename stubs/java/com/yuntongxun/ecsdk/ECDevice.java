// Plain stand-in of the yuntongxun cloud messaging SDK (com.yuntongxun.ecsdk), which no registry serves:
// the SDK entry point. It keeps whether it is initialised and reports initialisation at once; no
// messages are sent or received.
package com.yuntongxun.ecsdk;

import android.content.Context;

public class ECDevice {

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initial(Context context, InitListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onInitialized();
        }
    }

    public static void login(ECInitParams params) {
    }

    public static void unInitial() {
        initialized = false;
    }
}
