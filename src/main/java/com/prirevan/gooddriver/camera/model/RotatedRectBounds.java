/*
 * Four-corner form of a rotated rectangle, built from two opposite corners and a direction, with a
 * point-in-rectangle test. The constructor derives leftTop from the edge through rightTop and gets
 * rightBottom by reflecting leftTop through the centre. contains then checks the point against the
 * two edges that meet at leftTop.
 */
package com.prirevan.gooddriver.camera.model;

import com.prirevan.gooddriver.util.AngleUtils;

public class RotatedRectBounds {
    private final float direction;
    private final Point2 leftBottom;
    private final Point2 leftTop;
    private final Point2 rightBottom;
    private final Point2 rightTop;


    RotatedRectBounds(Point2 leftBottom, Point2 rightTop, float direction) {
        double tan;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.direction = direction;
        // For any multiple of 180 degrees the sides are axis-aligned, so the missing corners just
        // take swapped coordinates and skip the tan path. For example, rightTop (50,20) and
        // leftBottom (-50,-20) give leftTop (50,-20) and rightBottom (-50,20).
        if (direction % 180.0f == 0.0f) {
            this.leftTop = new Point2(rightTop.getX(), leftBottom.getY());
            this.rightBottom = new Point2(leftBottom.getX(), rightTop.getY());
            return;
        }
        tan = Math.tan(Math.toRadians((double) AngleUtils.toSignedCompassAngle(direction)));
        int lbx = leftBottom.getX();
        int lby = leftBottom.getY();
        int rtx = rightTop.getX();
        int rty = rightTop.getY();
        double tanSquared = tan * tan;
        // foot of the perpendicular from the left-bottom corner onto the top edge
        int x = (int) (((((double) (lby - rty)) * tan) + (((double) rtx) * tanSquared) + ((double) lbx)) / (tanSquared + 1.0d));
        // leftTop lies on the line through rightTop with slope tan, so its y follows from its x.
        this.leftTop = new Point2(x, (int) (((double) rty) - (tan * ((double) (rtx - x)))));
        // The diagonals share a midpoint, so rightBottom is leftBottom + rightTop − leftTop.
        this.rightBottom = new Point2((lbx + rtx) - this.leftTop.getX(), (lby + rty) - this.leftTop.getY());
    }

    /**
     * The squares and their sum are computed in int before the float cast, so the result holds
     * only while that sum stays below 2^31.
     */
    private float distanceSquared(int x1, int y1, int x2, int y2) {
        int xDiff = x2 - x1;
        int yDiff = y2 - y1;
        return (float) ((xDiff * xDiff) + (yDiff * yDiff));
    }

    /**
     * The point is inside when the AngleUtils.dotProduct value for leftTop and rightTop lies
     * between 0 and that edge's squared length, and the value for leftTop and leftBottom does the
     * same against its own squared length. Both bounds are inclusive, so points on the border
     * count as inside.
     */
    public boolean contains(int x, int y) {
        float dot = AngleUtils.dotProduct(x, y, this.leftTop.getX(), this.leftTop.getY(), this.rightTop.getX(), this.rightTop.getY());
        if (dot >= 0.0f && dot <= distanceSquared(this.leftTop.getX(), this.leftTop.getY(), this.rightTop.getX(), this.rightTop.getY())) {
            dot = AngleUtils.dotProduct(x, y, this.leftTop.getX(), this.leftTop.getY(), this.leftBottom.getX(), this.leftBottom.getY());
            if (dot >= 0.0f && dot <= distanceSquared(this.leftTop.getX(), this.leftTop.getY(), this.leftBottom.getX(), this.leftBottom.getY())) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(Point2 point) {
        return contains(point.getX(), point.getY());
    }

    @Override
    public String toString() {
        return "leftTop" + this.leftTop + "rightTop" + this.rightTop + "rightBottom" + this.rightBottom + "leftBottom" + this.leftBottom + "direction=" + this.direction;
    }
}
