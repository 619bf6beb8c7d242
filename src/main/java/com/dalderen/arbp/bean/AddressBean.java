/*
 * Serializable place record with an id, a name and an address, plus a nested list of the same type
 * for a project's organisations. A whole project tree can therefore be serialized as one object.
 */
package com.dalderen.arbp.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A pickable place (project, organisation, room, service type): id and name, an address, and for a
 * project its organisations.
 */
public class AddressBean implements Serializable {
    private String id;
    private String name;
    private String address;
    /**
     * The list starts empty, so the getter returns a list rather than null unless the setter is
     * given null.
     */
    private ArrayList<AddressBean> organizationAddresses = new ArrayList<>();

    public AddressBean() {
    }

    /**
     * address has no setter, so this constructor is the only place it is set.
     */
    public AddressBean(String id, String name, String address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public ArrayList<AddressBean> getOrganizationAddresses() {
        return organizationAddresses;
    }

    public void setOrganizationAddresses(ArrayList<AddressBean> organizationAddresses) {
        this.organizationAddresses = organizationAddresses;
    }
}
