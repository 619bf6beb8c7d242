// Plain stand-in of the yuntongxun cloud messaging SDK (com.yuntongxun.ecsdk), which no registry serves:
// the login parameters of ECDevice.login, with only the members the app uses.
package com.yuntongxun.ecsdk;

public class ECInitParams {

    public enum LoginMode {
        /** log in again with the last account */
        AUTO,
        /** log in even if the account is online elsewhere */
        FORCE_LOGIN
    }

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
    }

    public void setMode(LoginMode mode) {
    }
}
