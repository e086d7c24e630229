package com.prirevan.gooddriver.legacy.route.clear;

import java.util.ArrayList;

/**
 * One trouble code of a clearing: the code and the lines that describe it.
 */
public class TroubleCodeItem {

    private String title;
    private ArrayList<String> contents = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getContents() {
        return contents;
    }

    public void setContents(ArrayList<String> contents) {
        this.contents = contents == null ? new ArrayList<String>() : contents;
    }
}
