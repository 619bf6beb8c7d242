package com.dalderen.arbp.function.property.bean;

import java.io.Serializable;

/**
 * 给小红点提供数据
 */
public class MessageCountBean implements Serializable {

    private static MessageCountBean instance = null;
    private static final long serialVersionUID = 1L;

    private MessageCountBean() {
    }
    public static MessageCountBean getInstance() {
        if (instance == null) {
            synchronized (MessageCountBean.class) {
                if (instance == null) {
                    instance = new MessageCountBean();
                }
            }
        }
        return instance;
    }


    private int sysInfoCount = 0; //系统消息数量
    private int billInfoCount = 0;//服务单数量
    private int proInfoCount = 0; //公告数量
    private int leaseInfoCount = 0;//租赁消息数量
    private int totalCount = 0; // 总数量

    public int getSysInfoCount() {
        return sysInfoCount;
    }

    public synchronized void setSysInfoCount(int sysInfoCount) {
        this.sysInfoCount = sysInfoCount;
    }

    public int getBillInfoCount() {
        return billInfoCount;
    }

    public synchronized void setBillInfoCount(int billInfoCount) {
        this.billInfoCount = billInfoCount;
    }

    public int getProInfoCount() {
        return proInfoCount;
    }

    public synchronized void setProInfoCount(int proInfoCount) {
        this.proInfoCount = proInfoCount;
    }

    public int getLeaseInfoCount() {
        return leaseInfoCount;
    }

    public synchronized void setLeaseInfoCount(int leaseInfoCount) {
        this.leaseInfoCount = leaseInfoCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public synchronized void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
