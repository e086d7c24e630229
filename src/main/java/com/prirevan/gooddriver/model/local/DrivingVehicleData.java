package com.prirevan.gooddriver.model.local;

/**
 * A value tile of the older driving screens: its kind (type), title, value, unit, warning level
 * (above 0: shown highlighted) and whether it is picked.
 */
public class DrivingVehicleData {
    private int type;
    private String title;
    private float value;
    private String unit;
    private int level;
    private boolean selected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
