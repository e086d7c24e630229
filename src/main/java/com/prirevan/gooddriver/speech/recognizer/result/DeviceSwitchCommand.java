/*
 * Turns an exact spoken phrase into a switch command carrying a numeric target code and an on/off
 * flag. fromCommand tests fixed wordings in order and returns the first match, or null when none
 * matches; each target number is shared by one group of opening wordings and one group of closing
 * wordings. The result has no reply and no speech, reports itself final, and returns the raw
 * phrase as its speak text.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

import com.prirevan.gooddriver.speech.task.PlayTask;

public class DeviceSwitchCommand extends FallbackResult {

    private final int code3;
    private final boolean enabled;

    private DeviceSwitchCommand(String text, int code3, boolean enabled) {
        super(text);
        this.code3 = code3;
        this.enabled = enabled;
    }

    /**
     * Matching is exact and does no trimming, so surrounding spaces or extra words give null. The
     * phrase must not be null, because the second test in the first groups calls s.equals.
     * Example: "关闭电子眼" yields code 2 with enabled false.
     */
    static DeviceSwitchCommand fromCommand(String s) {
        if ("打开声音".equals(s) || s.equals("取消静音")) {
            return new DeviceSwitchCommand(s, 1, true);
        }
        if ("关闭声音".equals(s) || s.equals("优驾静音")) {
            return new DeviceSwitchCommand(s, 1, false);
        }
        if ("打开电子眼".equals(s) || s.equals("开启电子眼")) {
            return new DeviceSwitchCommand(s, 2, true);
        }
        if ("关闭电子眼".equals(s)) {
            return new DeviceSwitchCommand(s, 2, false);
        }
        if ("取消路况静音".equals(s) || s.equals("打开路况声音")) {
            return new DeviceSwitchCommand(s, 3, true);
        }
        if ("路况静音".equals(s) || s.equals("关闭路况声音")) {
            return new DeviceSwitchCommand(s, 3, false);
        }
        if ("打开车窗".equals(s)) {
            return new DeviceSwitchCommand(s, 4, true);
        }
        if ("关闭车窗".equals(s)) {
            return new DeviceSwitchCommand(s, 4, false);
        }
        if ("打开天窗".equals(s)) {
            return new DeviceSwitchCommand(s, 5, true);
        }
        if ("关闭天窗".equals(s)) {
            return new DeviceSwitchCommand(s, 5, false);
        }
        if ("打开门锁".equals(s)) {
            return new DeviceSwitchCommand(s, 6, true);
        }
        if ("关闭门锁".equals(s)) {
            return new DeviceSwitchCommand(s, 6, false);
        }
        return null;
    }

    @Override
    public final String getReply() {
        return null;
    }

    @Override
    public final PlayTask toSpeech() {
        return null;
    }

    @Override
    public final String getSpeakText() {
        return getRawText();
    }

    @Override
    public final boolean isFinal() {
        return true;
    }

    public final int getCode3() {
        return code3;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
