/*
 * Holds head-up display settings, each as an int with no range checks, set and read through plain
 * accessors and summarized by toString. Light, volume, theme, angle, autoBrightness and odb have
 * setters but no getters here, so this class shows their values only through toString.
 */
package com.pelrovan.hudble;

public class HudConfig {
    private int light;
    private int volume;
    private int theme;
    private int angle;
    private int autoBrightness;
    private int adjustSpeed;
    private int odb;
    private int speedLimit;
    /**
     * Private, with no setter and no assignment in this class, so getUnit returns 0 for every
     * instance.
     */
    private int unit;


    private int showRoadName;
    private int showClock;
    private int showRemainTime;
    private int language;
    private int sensitivity;


    public int getAdjustSpeed() {
        return adjustSpeed;
    }

    public void setAdjustSpeed(int adjustSpeed) {
        this.adjustSpeed = adjustSpeed;
    }

    public int getUnit() {
        return unit;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setAutoBrightness(int autoBrightness) {
        this.autoBrightness = autoBrightness;
    }

    public void setShowClock(int showClock) {
        this.showClock = showClock;
    }

    public void setShowRemainTime(int showRemainTime) {
        this.showRemainTime = showRemainTime;
    }

    public int getShowClock() {
        return showClock;
    }

    public int getShowRemainTime() {
        return showRemainTime;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public void setShowRoadName(int showRoadName) {
        this.showRoadName = showRoadName;
    }


    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setSpeedLimit(int speedLimit) {
        this.speedLimit = speedLimit;
    }


    public void setLight(int light) {
        this.light = light;
    }


    public void setOdb(int odb) {
        this.odb = odb;
    }

    public int getShowRoadName() {
        return showRoadName;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Prints eleven fields and leaves out language, sensitivity and unit. The three show flags are
     * ints printed under "is" labels, so a showClock of 1 appears as isShowClock=1.
     */
    @Override
    public String toString() {
        return "HUDConfig{" +
                "light=" + light +
                ", volume=" + volume +
                ", theme=" + theme +
                ", autoBrightness=" + autoBrightness +
                ", angle=" + angle +
                ", speedLimit=" + speedLimit +
                ", adjustSpeed=" + adjustSpeed +
                ", odb=" + odb +
                ", isShowRoadName=" + showRoadName +
                ", isShowClock=" + showClock +
                ", isShowRemainTime=" + showRemainTime +
                '}';
    }


}
