/*
 * Holds an employee id and name as a serializable pair, both set in the constructor and exposed as
 * public fields.
 */
package com.dalderen.arbp.function.bbgj.orders.bean;

import java.io.Serializable;

public class WaitOrderBean implements Serializable{

    private final static long serialVersionUID = 1;

    public String empId;
    public String empName;

    public WaitOrderBean(String empId, String empName) {
        this.empId = empId;
        this.empName = empName;
    }
}
