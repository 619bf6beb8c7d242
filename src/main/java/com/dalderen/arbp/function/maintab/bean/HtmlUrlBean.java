/*
 * Serializable holder for one URL string per app section, filled and read only through its paired
 * getters and setters. HomePageBaoBanFragment receives it through the MHomePagerView success
 * callback and uses only the shouye value, loading it into its WebView and saving it for reuse
 * when a later request fails.
 */
package com.dalderen.arbp.function.maintab.bean;

import java.io.Serializable;

public class HtmlUrlBean implements Serializable{
    /**
     * 首页
     */
    private String shouye;
    /**
     * 惠物
     */
    private String huiwu;
    /**
     * 办公
     */
    private String bangong;
    /**
     * 发现
     */
    private String faxian;
    /**
     * 节能
     */
    private String jieneng;
    /**
     * 投诉
     */
    private String tousu;
    /**
     * 账单
     */
    private String zhangdan;

    /**
     * HomePageBaoBanFragment reads this value on success, and it becomes both the loaded page and
     * the stored fallback URL.
     */
    public String getShouye() {
        return shouye;
    }

    public void setShouye(String shouye) {
        this.shouye = shouye;
    }

    public String getHuiwu() {
        return huiwu;
    }

    public void setHuiwu(String huiwu) {
        this.huiwu = huiwu;
    }

    public String getBangong() {
        return bangong;
    }

    public void setBangong(String bangong) {
        this.bangong = bangong;
    }

    public String getFaxian() {
        return faxian;
    }

    public void setFaxian(String faxian) {
        this.faxian = faxian;
    }

    public String getJieneng() {
        return jieneng;
    }

    public void setJieneng(String jieneng) {
        this.jieneng = jieneng;
    }

    public String getTousu() {
        return tousu;
    }

    public void setTousu(String tousu) {
        this.tousu = tousu;
    }

    public String getZhangdan() {
        return zhangdan;
    }

    public void setZhangdan(String zhangdan) {
        this.zhangdan = zhangdan;
    }
}
