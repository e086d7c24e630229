/*
 * Static lookups keyed by the integer camera type. getMeasureMode decides which of CameraAlert's
 * rules apply. getTypeName gives the display name. getTypeCategory groups the types. Types other
 * than 1 to 11, 14 to 18, 20, 25 and 27 fall to each method's default.
 */
package com.prirevan.gooddriver.camera.model;

public class CameraTypes {
    /**
     * Types 1, 3 and 14 give mode 0, types 4 to 7 and 27 give mode 1, and everything else gives
     * -1. CameraAlert gives over-speed hints for modes 0 and 1 but pass hints only for mode 1.
     */
    public static int getMeasureMode(int type) {
        switch (type) {
            case 1:
            case 14:
                return 0;
            case 3:
                return 0;
            case 4:
            case 5:
            case 6:
            case 7:
            case 27:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Unlisted types return null, which callers have to handle.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case 1:
                return "区间测速起点";
            case 2:
                return "区间测速终点";
            case 3:
                return "区间测速";
            case 4:
                return "固定测速照相";
            case 5:
                return "隧道外测速";
            case 6:
                return "高架桥上测速";
            case 7:
                return "高架桥下测速";
            case 8:
                return "闯红灯拍照";
            case 9:
                return "高架桥下交通信号灯";
            case 10:
                return "交通信号灯";
            case 11:
                return "高架上违章拍照";
            case 14:
                return "流动测速路段";
            case 15:
                return "禁止越线";
            case 16:
                return "铁路道口";
            case 17:
                return "隧道";
            case 18:
                return "事故易发路段";
            case 20:
                return "高速出入口";
            case 25:
                return "违章拍照";
            case 27:
                return "隧道内测速";
            default:
                return null;
        }
    }

    /**
     * Several types share a category: 11 and 25 both give 7, and 15 to 18 and 20 all give 6.
     * Unlisted types give 0.
     */
    public static int getTypeCategory(int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
                return 1;
            case 4:
            case 5:
            case 6:
            case 7:
            case 27:
                return 2;
            case 8:
                return 3;
            case 9:
            case 10:
                return 4;
            case 11:
                return 7;
            case 14:
                return 5;
            case 15:
            case 16:
            case 17:
            case 18:
                return 6;
            case 20:
                return 6;
            case 25:
                return 7;
            default:
                return 0;
        }
    }
}
