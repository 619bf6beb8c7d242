/*
 * Immutable pair of a tab's title and the web address shown under that tab.
 */
package com.dalderen.arbp.function.maintab.bean;

/**
 * 头条选项卡：标题和网页地址
 */
public class TabBean {
    private String title;
    private String url;

    public TabBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
