/*
 * Maps an exact spoken phrase to a mode code from 1 to 7 and supplies the matching spoken reply.
 * fromCommand returns null for any other phrase. getReply picks the text by code, and toSpeech
 * turns it into urgent speech with the letter U replaced and a full stop added. isFinal is false
 * only for the phrases 取消 and 退出.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

import com.prirevan.gooddriver.speech.task.PlayTask;

public class ModeCommand extends FallbackResult {

    private final int code2;

    /**
     * Package-private, so code in this package can build a command with any code, including values
     * outside 1 to 7, which getReply rejects.
     */
    ModeCommand(String text, int code2) {
        super(text);
        this.code2 = code2;
    }

    static ModeCommand fromCommand(String s) {
        if ("退出驾驶模式".equals(s) || "退出驾驶".equals(s)) {
            return new ModeCommand(s, 1);
        }
        if ("切换到驾驶".equals(s) || "切换到驾驶屏".equals(s)) {
            return new ModeCommand(s, 2);
        }
        if ("切换到仪表".equals(s) || "切换到仪表屏".equals(s) ||
                "切换到hud".equals(s) || "切换到hud屏".equals(s)) {
            return new ModeCommand(s, 3);
        }
        if ("切换到路况".equals(s) || "切换到路况屏".equals(s)) {
            return new ModeCommand(s, 4);
        }
        if ("雷达模式".equals(s) || "切换到雷达模式".equals(s)) {
            return new ModeCommand(s, 5);
        }
        if ("返回".equals(s) || "取消".equals(s)) {
            return new ModeCommand(s, 6);
        }
        if ("拜拜".equals(s) || "再见".equals(s) || "退出".equals(s)) {
            return new ModeCommand(s, 7);
        }
        return null;
    }

    @Override
    public final String getReply() {
        switch (getCode2()) {
            case 7:
                // A null raw text selects the shorter farewell; results from fromCommand always
                // have non-null text, so only direct construction reaches this branch.
                if (getRawText() == null) {
                    return "小U先退下";
                }
                return "再见，随时为您服务";
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return "好的";
        }
        // Codes outside 1 to 7 throw here, and toSpeech passes the exception on because it calls
        // getReply.
        throw new UnsupportedEventException(this);
    }

    @Override
    public final PlayTask toSpeech() {
        return PlayTask.createUrgentText(getReply().replace('U', '优') + "。");
    }

    @Override
    public final String getSpeakText() {
        return getRawText();
    }

    @Override
    public final boolean isFinal() {
        if ("取消".equals(getRawText())) {
            return false;
        }
        if ("退出".equals(getRawText())) {
            return false;
        }
        return true;
    }

    public final int getCode2() {
        return code2;
    }
}
