package com.prirevan.gooddriver.module.phone.display;

public class DisplayConfig {

    public enum DisplayLevel {
        LEVEL_DAY, LEVEL_NIGHT
    }

    private DisplayLevel displayLevel = DisplayLevel.LEVEL_DAY;

    public DisplayLevel getDisplayLevel() {
        return displayLevel;
    }
}
