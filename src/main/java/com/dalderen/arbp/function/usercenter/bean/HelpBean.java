/*
 * Serializable holder that pairs a display name with an HTML source string; the constructor sets
 * both values and the setters can replace either one.
 */
package com.dalderen.arbp.function.usercenter.bean;

import java.io.Serializable;

public class HelpBean implements Serializable {

    private String name;
    private String htmlSrc;


    public HelpBean(String name, String htmlSrc) {
        this.name = name;
        this.htmlSrc = htmlSrc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHtmlSrc() {
        return htmlSrc;
    }

    public void setHtmlSrc(String htmlSrc) {
        this.htmlSrc = htmlSrc;
    }
}
