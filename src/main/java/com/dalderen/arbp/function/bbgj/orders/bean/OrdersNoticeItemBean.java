/*
 * Holds one project's order counts, its permission flags and its list of order categories, all as
 * strings. The class and its nested category type are both Serializable, so a whole item can be
 * put into an Intent or Bundle together with its category list. There are only getters: the values
 * come from whatever fills the private fields.
 */
package com.dalderen.arbp.function.bbgj.orders.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个项目的工单数量和权限（pd 派单，jd 接单，"1" 为有权限）
 */
public class OrdersNoticeItemBean implements Serializable {

    /**
     * Pinning the version to 1 keeps serialized items readable across builds while the fields stay
     * compatible. Without it, the JVM derives an id from the class shape, and any field change
     * would break reading items serialized earlier.
     */
    private final static long serialVersionUID = 1;

    private String projectName;
    private String waitCount;
    private String receivedCount;
    private String completeCount;
    private String projectId;
    private String pd;
    private String jd;
    /** 工单类别;666-物业工单;999-临时工单 */
    private List<BillTypeListBean> billTypeList;

    public String getProjectName() {
        return projectName;
    }

    public String getWaitCount() {
        return waitCount;
    }

    public String getReceivedCount() {
        return receivedCount;
    }

    public String getCompleteCount() {
        return completeCount;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getPd() {
        return pd;
    }

    public String getJd() {
        return jd;
    }

    public List<BillTypeListBean> getBillTypeList() {
        return billTypeList;
    }

    /**
     * One entry of billTypeList, holding an id and a display name. It must be Serializable as
     * well, because serializing the outer item also writes each element of a non-empty category
     * list and would otherwise fail with NotSerializableException.
     */
    public static class BillTypeListBean implements Serializable {

        /**
         * Kept at 1 for the same reason as the outer class, so both types stay compatible
         * together.
         */
        private final static long serialVersionUID = 1;

        private String typeId;
        private String typeName;

        public String getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
