package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chat channel of a service shop, with its sub-channels.
 */
public class M_CHANNEL implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String name = null;
    private ArrayList<M_CHANNEL> childs = null;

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

    public ArrayList<M_CHANNEL> getChilds() {
        return childs;
    }

    public void setChilds(ArrayList<M_CHANNEL> value) {
        this.childs = value;
    }
}
