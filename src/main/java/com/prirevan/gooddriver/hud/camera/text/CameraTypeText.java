/*
 * Gives a Chinese display name for a camera or road-sign type code, and tells whether a code is a
 * speed camera.
 */
package com.prirevan.gooddriver.hud.camera.text;

/**
 * 电子狗提示类别文字
 */

public class CameraTypeText {
    /**
     * The codes here do not match the icon codes in CameraIcon; for example, 2 names the
     * traffic-signal camera here but gives the interval-end icon there.
     */
    public static String getTypeName(int elecdog_nid) {
        switch (elecdog_nid) {
            case 1:
                return "限速摄像头";
            case 2:
                return "交通信号灯摄像头";
            case 6:
                return "非机动车道摄像头";
            case 8:
                return "公交车道摄像头";
            case 12:
                return "电子监控";
            case 53:
                return "隧道";
            case 116:
                return "注意横风";
            case 128:
                return "事故易发路段";
            case 133:
                return "禁止超车";
            case 136:
                return "连续下坡";
            case 143:
                return "隧道开灯";
            case 147:
                return "反向右转弯";
            case 101:
                return "向左急转弯";
            case 102:
                return "向右急转弯";
            case 103:
                return "反向左转弯";
            case 104:
                return "连续弯路";
            case 100:
                return "交通信号标识";
            case 106:
                return "下陡坡";
            case 107:
                return "两侧变窄";
            case 108:
                return "右侧变窄";
            case 109:
                return "左侧变窄";
            // Unlisted codes, such as 3, give null, so callers must handle a missing name.
            default:
                return null;
        }
    }

    /**
     * Only code 1 counts as a speed camera here.
     */
    public static boolean isSpeedCamera(int elecdog_nid) {
        return elecdog_nid == 1;
    }
}
