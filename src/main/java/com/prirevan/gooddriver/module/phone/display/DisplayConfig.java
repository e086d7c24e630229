package com.prirevan.gooddriver.module.phone.display;

public class DisplayConfig {

    public enum DisplayLevel {
        LEVEL_DAY, LEVEL_NIGHT
    }

    public DisplayLevel getDisplayLevel() {
        throw null;
    }
}
