package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * A service shop: name, address, contacts and position.
 */
public class ServicePort implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String name = null;
    private String address = null;
    private String contact = null;
    private String contactPhone = null;
    private String tel = null;
    private String remark = null;
    private double lat = 0;
    private double lng = 0;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String value) {
        this.contact = value;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String value) {
        this.contactPhone = value;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String value) {
        this.tel = value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String value) {
        this.remark = value;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double value) {
        this.lat = value;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double value) {
        this.lng = value;
    }
}
