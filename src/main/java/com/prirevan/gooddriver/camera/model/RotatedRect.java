/*
 * Rectangle given by an integer centre and a rotation angle. For a given length and width,
 * computeCorners turns it into a RotatedRectBounds built from two opposite corners.
 */
package com.prirevan.gooddriver.camera.model;

import com.prirevan.gooddriver.util.AngleUtils;

public class RotatedRect {
    private final Point2 center;
    private final float angle;

    public RotatedRect(int centerX, int centerY, float angle) {
        this.center = new Point2(centerX, centerY);
        this.angle = angle;
    }

    public float getAngle() {
        return this.angle;
    }

    /**
     * The angle goes through AngleUtils.toSignedCompassAngle before being converted to radians.
     * The local named sin first holds that radian value and is reused for the sine only after the
     * cosine has been taken.
     */
    public RotatedRectBounds computeCorners(int l, int w) {
        double sin = Math.toRadians((double) AngleUtils.toSignedCompassAngle(getAngle()));
        double cos = Math.cos(sin);
        sin = Math.sin(sin);
        int cx = getCenterX();
        int cy = getCenterY();
        // Each corner is the centre plus the half-size offset rotated by the angle; the +cx/−cx
        // and +cy/−cy terms cancel. Halves use integer division and each product is truncated. So
        // when the converted angle is 0, l = 101 and w = 41 around (0,0) give rightTop (50,20) and
        // leftBottom (-50,-20).
        Point2 rightTop = new Point2((((int) (((double) (l / 2)) * cos)) + cx) + (((int) (((double) (-w / 2)) * sin)) + cx) - cx, (((int) (((double) (l / 2)) * sin)) + cy) + (((int) (((double) (w / 2)) * cos)) + cy) - cy);
        return new RotatedRectBounds(new Point2((((int) (((double) (-l / 2)) * cos)) + cx) + (((int) (((double) (w / 2)) * sin)) + cx) - cx, (((int) (((double) (-l / 2)) * sin)) + cy) + (((int) (((double) (-w / 2)) * cos)) + cy) - cy), rightTop, getAngle());
    }

    public int getCenterX() {
        return this.center.getX();
    }

    public int getCenterY() {
        return this.center.getY();
    }

    public Point2 getCenter() {
        return this.center;
    }

    @Override
    public String toString() {
        return this.center.toString() + this.angle;
    }
}
