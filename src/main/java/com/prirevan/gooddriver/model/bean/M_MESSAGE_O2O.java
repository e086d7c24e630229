/*
 * Carries one message record together with its sender's details: message text, title, send time
 * and type, a receiver id, contact fields, and three lists of channels, ports and projects. Every
 * field is plain state, set and read through matching accessors with no checks, conversion or
 * defaults, so any field never set stays null, 0 or 0L. Instances are Java-serializable, and
 * M_TALK_USER keeps one of them as its agent.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class M_MESSAGE_O2O extends Bean implements Serializable {
    /**
     * Fixed at 1L so streams written earlier still load; changing it makes Java reject older
     * serialized instances with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Serializing this object succeeds only if M_CHANNEL, ServicePort and ServiceProject are
     * serializable whenever their lists hold elements, since ArrayList writes out each element.
     */
    private ArrayList<M_CHANNEL> CHANNEL;
    private String M_CONTENT;
    private String M_ID;
    /**
     * M_ID is kept as a String while M_RECEIVER, R_ID and S_ID are long, and nothing in this class
     * converts between them.
     */
    private long M_RECEIVER;
    /**
     * Send time stays as received text; nothing here parses it or checks its format.
     */
    private String M_SEND_TIME;
    private String M_TITLE;
    private int M_TYPE;
    private ArrayList<ServicePort> PORTS;
    private ArrayList<ServiceProject> PROJECTS;
    private long R_ID;
    private int SNUM;
    private String S_CONTACT;
    private String S_CONTACT_ADDRESS;
    private String S_CONTACT_MOBILE;
    private String S_CONTACT_TEL;
    private String S_EMAIL;
    private String S_ICON;
    private long S_ID;
    private String S_NAME;
    private String S_SIMPLE;
    private int UNUSED_TICKES;

    /**
     * Returns the stored list itself, not a copy, so edits made through the result change this
     * bean.
     */
    public ArrayList<M_CHANNEL> getCHANNEL() {
        return CHANNEL;
    }

    public String getM_CONTENT() {
        return M_CONTENT;
    }

    public String getM_ID() {
        return M_ID;
    }

    public long getM_RECEIVER() {
        return M_RECEIVER;
    }

    public String getM_SEND_TIME() {
        return M_SEND_TIME;
    }

    public String getM_TITLE() {
        return M_TITLE;
    }

    public int getM_TYPE() {
        return M_TYPE;
    }

    public ArrayList<ServicePort> getPORTS() {
        return PORTS;
    }

    public ArrayList<ServiceProject> getPROJECTS() {
        return PROJECTS;
    }

    public long getR_ID() {
        return R_ID;
    }

    public int getSNUM() {
        return SNUM;
    }

    public String getS_CONTACT() {
        return S_CONTACT;
    }

    public String getS_CONTACT_ADDRESS() {
        return S_CONTACT_ADDRESS;
    }

    public String getS_CONTACT_MOBILE() {
        return S_CONTACT_MOBILE;
    }

    public String getS_CONTACT_TEL() {
        return S_CONTACT_TEL;
    }

    public String getS_EMAIL() {
        return S_EMAIL;
    }

    public String getS_ICON() {
        return S_ICON;
    }

    public long getS_ID() {
        return S_ID;
    }

    public String getS_NAME() {
        return S_NAME;
    }

    public String getS_SIMPLE() {
        return S_SIMPLE;
    }

    public int getUNUSED_TICKES() {
        return UNUSED_TICKES;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here; null is
     * accepted.
     */
    public void setCHANNEL(ArrayList<M_CHANNEL> cHANNEL) {
        CHANNEL = cHANNEL;
    }

    public void setM_CONTENT(String m_CONTENT) {
        M_CONTENT = m_CONTENT;
    }

    public void setM_ID(String m_ID) {
        M_ID = m_ID;
    }

    public void setM_RECEIVER(long m_RECEIVER) {
        M_RECEIVER = m_RECEIVER;
    }

    public void setM_SEND_TIME(String m_SEND_TIME) {
        M_SEND_TIME = m_SEND_TIME;
    }

    public void setM_TITLE(String m_TITLE) {
        M_TITLE = m_TITLE;
    }

    public void setM_TYPE(int m_TYPE) {
        M_TYPE = m_TYPE;
    }

    public void setPORTS(ArrayList<ServicePort> pORTS) {
        PORTS = pORTS;
    }

    public void setPROJECTS(ArrayList<ServiceProject> pROJECTS) {
        PROJECTS = pROJECTS;
    }

    public void setR_ID(long r_ID) {
        R_ID = r_ID;
    }

    public void setSNUM(int sNUM) {
        SNUM = sNUM;
    }

    public void setS_CONTACT(String s_CONTACT) {
        S_CONTACT = s_CONTACT;
    }

    public void setS_CONTACT_ADDRESS(String s_CONTACT_ADDRESS) {
        S_CONTACT_ADDRESS = s_CONTACT_ADDRESS;
    }

    public void setS_CONTACT_MOBILE(String s_CONTACT_MOBILE) {
        S_CONTACT_MOBILE = s_CONTACT_MOBILE;
    }

    public void setS_CONTACT_TEL(String s_CONTACT_TEL) {
        S_CONTACT_TEL = s_CONTACT_TEL;
    }

    public void setS_EMAIL(String s_EMAIL) {
        S_EMAIL = s_EMAIL;
    }

    public void setS_ICON(String s_ICON) {
        S_ICON = s_ICON;
    }

    public void setS_ID(long s_ID) {
        S_ID = s_ID;
    }

    public void setS_NAME(String s_NAME) {
        S_NAME = s_NAME;
    }

    public void setS_SIMPLE(String s_SIMPLE) {
        S_SIMPLE = s_SIMPLE;
    }

    public void setUNUSED_TICKES(int uNUSED_TICKES) {
        UNUSED_TICKES = uNUSED_TICKES;
    }

}
