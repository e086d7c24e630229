/*
 * Holds a rotation pivot as fractions of a view's width and height, set directly or by one of nine
 * numbered presets, with the centre as default. fromAttributes reads the point and an optional
 * preset from XML. A preset, when given, overrides the explicit coordinates.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.R;

public class RotatePoint {
    /**
     * 0.5 means half the size; CustomRotateImageView multiplies these by its width and height when
     * drawing.
     */
    private float x = 0.5F;
    private float y = 0.5F;

    private RotatePoint() {
        setPreset(0);
    }

    public static RotatePoint create() {
        return new RotatePoint();
    }

    public static RotatePoint fromAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RotatePoint);
        float x = typedArray.getFloat(R.styleable.RotatePoint_rotate_point_x, 0.5F);
        float y = typedArray.getFloat(R.styleable.RotatePoint_rotate_point_y, 0.5F);
        // -1 marks the preset as absent.
        int rotatePointType = typedArray.getInteger(R.styleable.RotatePoint_rotate_point_type, -1);

        typedArray.recycle();

        RotatePoint rotatePoint = new RotatePoint();
        rotatePoint.setPoint(x, y);

        if (rotatePointType != -1) {
            rotatePoint.setPreset(rotatePointType);
        }

        return rotatePoint;
    }

    public void setPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Presets 0–8 are the centre, then the four corners and four edge midpoints going clockwise
     * from the top-left; any other number leaves the point unchanged.
     */
    public void setPreset(int preset) {
        switch (preset) {
            case 0:
                setPoint(0.5F, 0.5F);
                return;
            case 1:
                setPoint(0.0F, 0.0F);
                return;
            case 2:
                setPoint(0.5F, 0.0F);
                return;
            case 3:
                setPoint(1.0F, 0.0F);
                return;
            case 4:
                setPoint(1.0F, 0.5F);
                return;
            case 5:
                setPoint(1.0F, 1.0F);
                return;
            case 6:
                setPoint(0.5F, 1.0F);
                return;
            case 7:
                setPoint(0.0F, 1.0F);
                return;
            case 8:
                setPoint(0.0F, 0.5F);
        }
    }

    float getX() {
        return this.x;
    }

    float getY() {
        return this.y;
    }
}
