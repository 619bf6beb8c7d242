package com.dalderen.arbp.bean.react;

import java.io.Serializable;

/**
 * What the React Native screens get to call the server: token, key, server address, versions,
 * account, service menus (JSON text) and the chosen menu index.
 */
public class TokenEntity implements Serializable {
    private String token;
    private String key;
    private String baseUrl;
    private String appVersion;
    private String accountId;
    private String version;
    private String serveMenus;
    private String index;

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setServeMenus(String serveMenus) {
        this.serveMenus = serveMenus;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
