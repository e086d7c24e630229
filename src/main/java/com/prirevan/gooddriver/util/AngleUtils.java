/*
 * Converts between angle conventions and measures angles, all in decimal degrees and with static,
 * stateless methods. bearing takes atan2 of the end-minus-start vector, which gives an angle from
 * the positive x axis in [-180, 180]. bearingToCompass passes that bearing through toCompassAngle,
 * which reflects it with 90 - x and wraps it into [0, 360). toSignedCompassAngle applies the same
 * reflection back and keeps the result above -180.
 */
package com.prirevan.gooddriver.util;

/**
 * 方向角度计算工具，单位十进制度
 */
public class AngleUtils {
    /**
     * 对返回的 double 取绝对值
     */
    public static double absDouble(double a) {
        return a >= 0 ? a : -a;
    }

    public static float bearingToCompass(double startX, double startY, double endX, double endY) {
        // Traced: the vector (0,1) has bearing 90 and comes out as 0, and the vector (-1,0) has
        // bearing 180, which gives -90 and then 270.
        return toCompassAngle(bearing(startX, startY, endX, endY));
    }

    /**
     * 将北向（屏幕向上）为0度，顺时针增加的角度转换为东向（屏幕向右），0度为起算，逆时针增加的角度
     */
    public static float toCompassAngle(float fMapAngle) {
        float fCompassAngle = 90 - fMapAngle;
        // For inputs in [-180, 180], as bearing produces, 90 - x falls in [-90, 270], so a single
        // +360 puts the result in [0, 360). For example, 120 gives -30, which becomes 330.
        return fCompassAngle < 0 ? fCompassAngle + 360 : fCompassAngle;
    }

    /**
     * <code>toCompassAngle</code>函数的反向函数，由东向（屏幕向右），0度为起算，逆时针增加的角度
     * 转换为北向（屏幕向上）为0度，顺时针增加的角度，结果不小于-180度。
     *
     * @param fCompassAngle 指南针角度
     */
    public static float toSignedCompassAngle(float fCompassAngle) {
        float fMapAngle = 90 - fCompassAngle;
        // For inputs in [0, 360), 90 - x falls in (-270, 90], and the +360 moves the lower part
        // up, so the result is in (-180, 180]. For example, 300 gives -210, which becomes 150.
        return fMapAngle <= -180 ? fMapAngle + 360 : fMapAngle;
    }

    /**
     * 求两角度的差值，返回值范围【0，180】
     */
    public static float angleDifference(float fAngle1, float fAngle2) {
        float fDelta = fAngle2 - fAngle1;

        fDelta = fDelta > 0 ? fDelta : -fDelta;

        // Takes the shorter way around the circle: 350 and 10 give 340, which becomes 20. For
        // inputs in [0, 360) the result stays in [0, 180].
        return fDelta > 180 ? 360 - fDelta : fDelta;
    }

    /**
     * 对返回的 <code>int</code> 取绝对值
     */
    public static int absInt(int a) {
        return a >= 0 ? a : -a;
    }

    /**
     * 求向量(start_x-end_x, start_y-end_y)与向量（base_x-end_x, base_y-end_y）的点乘数量积
     */
    public static int dotProduct(int start_x, int start_y, int end_x, int end_y, int base_x, int base_y) {
        // Both vectors start at the end point. A positive result means the angle there is acute,
        // zero means it is a right angle, and negative means it is obtuse.
        return (start_x - end_x) * (base_x - end_x) + (start_y - end_y) * (base_y - end_y);
    }

    /**
     * 返回向量(end_x - start_x, end_y - start_y) 与 水平向量相对start_x, start_y的角度
     */
    public static float bearing(double startX, double startY, double endX, double endY) {
        // atan2 takes y first; 0 points along +x and positive values turn toward +y, so (0,0) to
        // (1,1) gives 45.
        return (float) Math.toDegrees(Math.atan2(endY - startY, endX - startX));
    }
}
