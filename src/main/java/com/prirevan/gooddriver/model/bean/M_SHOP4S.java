/*
 * Describes one 4S shop by id, name, logo name, optional address, phone and mail, and an
 * introduction, as plain serializable state. Unlike the message beans it does not extend Bean.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * 4S店信息
 *
 */
public class M_SHOP4S implements Serializable {

    /**
     * Kept at 1L so earlier serialized instances still deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 4S店ID
     */
    private int S_ID;
    /**
     * 4S店名称
     */
    private String S_NAME;

    /**
     * 标识符对应图片名称
     */
    private String S_LOGO;
    /**
     * 4S店联系地址(可为空)
     */
    private String S_ADDRESS;
    /**
     * 4S店联系电话（可为空）
     */
    private String S_PHONE;
    /**
     * 4S店邮箱（可为空）
     */
    private String S_MAIL;
    /**
     * 4S店介绍
     */
    private String S_INFO;

    public String getS_ADDRESS() {
        return S_ADDRESS;
    }

    /**
     * S_ID is an int here, while M_MESSAGE_O2O stores its S_ID as a long, so matching the two
     * needs a widening or narrowing step.
     */
    public int getS_ID() {
        return S_ID;
    }

    public String getS_INFO() {
        return S_INFO;
    }

    public String getS_LOGO() {
        return S_LOGO;
    }

    public String getS_MAIL() {
        return S_MAIL;
    }

    public String getS_NAME() {
        return S_NAME;
    }

    public String getS_PHONE() {
        return S_PHONE;
    }

    public void setS_ADDRESS(String s_ADDRESS) {
        S_ADDRESS = s_ADDRESS;
    }

    public void setS_ID(int s_ID) {
        S_ID = s_ID;
    }

    public void setS_INFO(String s_INFO) {
        S_INFO = s_INFO;
    }

    public void setS_LOGO(String s_LOGO) {
        S_LOGO = s_LOGO;
    }

    public void setS_MAIL(String s_MAIL) {
        S_MAIL = s_MAIL;
    }

    public void setS_NAME(String s_NAME) {
        S_NAME = s_NAME;
    }

    public void setS_PHONE(String s_PHONE) {
        S_PHONE = s_PHONE;
    }

}
