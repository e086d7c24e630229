package com.prirevan.gooddriver.model.local;

/**
 * A row of a pop-up choice list: its text and whether it is chosen.
 */
public class PopData {
    private String title;
    private boolean selected;

    public PopData() {
    }

    public PopData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
