package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * A daily level task: what to do, the experience it gives, how often it must be done and how often
 * it was done.
 */
public class USER_LEVEL_TASK implements Serializable {
    private static final long serialVersionUID = 1L;

    private int DTE_ID;
    private String DTE_CONTENT;
    private int DTE_EXP_VALUE;
    private int DTE_NUMBER;
    private int DTE_FINISH_NUM;

    public int getDTE_ID() {
        return DTE_ID;
    }

    public void setDTE_ID(int DTE_ID) {
        this.DTE_ID = DTE_ID;
    }

    public String getDTE_CONTENT() {
        return DTE_CONTENT;
    }

    public void setDTE_CONTENT(String DTE_CONTENT) {
        this.DTE_CONTENT = DTE_CONTENT;
    }

    public int getDTE_EXP_VALUE() {
        return DTE_EXP_VALUE;
    }

    public void setDTE_EXP_VALUE(int DTE_EXP_VALUE) {
        this.DTE_EXP_VALUE = DTE_EXP_VALUE;
    }

    public int getDTE_NUMBER() {
        return DTE_NUMBER;
    }

    public void setDTE_NUMBER(int DTE_NUMBER) {
        this.DTE_NUMBER = DTE_NUMBER;
    }

    public int getDTE_FINISH_NUM() {
        return DTE_FINISH_NUM;
    }

    public void setDTE_FINISH_NUM(int DTE_FINISH_NUM) {
        this.DTE_FINISH_NUM = DTE_FINISH_NUM;
    }
}
