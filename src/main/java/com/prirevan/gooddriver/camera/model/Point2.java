/*
 * Immutable integer point used for rectangle corners and centres. Its accessors are
 * package-private, so only this package reads the coordinates.
 */
package com.prirevan.gooddriver.camera.model;

public final class Point2 {
    private final int x;
    private final int y;

    Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    int getX() {
        return this.x;
    }

    int getY() {
        return this.y;
    }

    @Override
    public String toString() {
        return "(" + this.x + "," + this.y + ")";
    }
}
